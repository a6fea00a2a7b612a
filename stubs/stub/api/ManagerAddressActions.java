// Part of the stand-in for the ordering service's API (see ApiServer): the manager's region picker
// (ClientManager/getCityInfo, sent with the manager's session and the city_version the app keeps, by
// MReceiveAddrAddActivity, MReceiveAddrAddFragment, CommonMannerAddrActivity in manager mode, MOnLineAddrAddActivity
// and InPutAddrActivity with the manager's extras): the seed's areas as the customer's picker gets them
// (DingHuo/addressCityInfo in MeActions: city_version, first_city, second_city and third_city).
package stub.api;

final class ManagerAddressActions {

    private ManagerAddressActions() {
    }

    static void register(ApiServer.Registry r) {
        r.form("ClientManager", "getCityInfo", c -> {
            c.manager();
            return r.form.get("DingHuo/addressCityInfo").run(c);
        });
    }
}
