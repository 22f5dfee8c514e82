package cn.zalradex.chunsun.Base;

/**
 * Base for the home shell: as every other screen, it injects xUtils views (@ContentView/@ViewInject),
 * sets dark status bar text and registers the push message receiver.
 */
public abstract class BaseChangeAppCompatActivity extends BaseAppCompatActivity {
}
