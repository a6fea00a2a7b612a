package rs.dhb.manager.me.view;

/**
 * 邀请注册页面, 由 MAskedPresent 回调
 */
public interface MAskedRegistView {
    void showLoding();

    /**
     * @param code 邀请码
     * @param num  已邀请人数
     * @param url  邀请注册链接
     * @param img  二维码图片
     */
    void showData(String code, String num, String url, String img);
}
