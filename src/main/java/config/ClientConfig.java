package config;

/**
 * The IM screens' current side and chat partner: client type 0 is a customer talking to the
 * supplier's service, 1 a staff member talking to customers.
 */
public class ClientConfig {

    private static int clientType = -1;
    private static int chatMemberId;

    private ClientConfig() {
    }

    public static int getClientType() {
        return clientType;
    }

    public static void setClientType(int type) {
        clientType = type;
    }

    /** The IM account of the member the chat was last opened with */
    public static void setChatMemberId(int memberId) {
        chatMemberId = memberId;
    }
}
