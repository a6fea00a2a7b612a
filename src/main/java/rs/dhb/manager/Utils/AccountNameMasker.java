package rs.dhb.manager.Utils;

/**
 * Hides the middle of an account name before it is shown: "13812345678" shows as "138****5678",
 * "zhangsan" as "zha****n"... only the ends stay readable.
 */
public class AccountNameMasker {

    private AccountNameMasker() {
    }

    public static String mask(String account) {
        if (account == null || account.length() == 0) {
            return account;
        }
        int len = account.length();
        int head;
        int tail;
        if (len >= 11) {
            head = 3;
            tail = 4;
        } else if (len >= 3) {
            head = Math.min(3, (len - 1) / 2);
            tail = 1;
        } else {
            head = 1;
            tail = 0;
        }
        StringBuilder sb = new StringBuilder(account.substring(0, head));
        for (int i = head; i < len - tail; i++) {
            sb.append('*');
        }
        sb.append(account.substring(len - tail));
        return sb.toString();
    }
}
