/*
 * Hosts a WebWXPayFrag as the whole screen and passes it the Intent's payway as the what of a
 * Message. The payway is 0 when the extra is absent.
 */
package zty.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import zty.sdk.fragment.WebWXPayFrag;

/**
 * 微信网页支付界面，Intent 的 int 参数 payway 为支付方式（6、2、3）
 */
public class WebPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebWXPayFrag frag = new WebWXPayFrag();
		// handleMessage runs before the transaction is even built, so the fragment is not yet
		// attached and has no view when it receives the pay way.
		frag.handleMessage(Message.obtain(null, getIntent().getIntExtra("payway", 0)));
		getFragmentManager().beginTransaction()
				.add(android.R.id.content, frag).commit();
	}
}
