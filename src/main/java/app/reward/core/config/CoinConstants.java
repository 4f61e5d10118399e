package app.reward.core.config;

/**
 * 积分服务的配置
 */
public class CoinConstants {
    /** 积分服务分配给本应用的key */
    public static final String LOGIN_KEY = "YOUR_COIN_LOGIN_KEY";
    /** 积分服务的任务类型：视频退出 */
    public static final int VIDEO_EXIT_TASK_TYPE = 103;
    /** 积分服务的任务类型：下载应用 */
    public static final int DOWNLOAD_APP_TASK_TYPE = 104;
}
