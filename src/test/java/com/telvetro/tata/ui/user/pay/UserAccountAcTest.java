package com.telvetro.tata.ui.user.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.ui.user.pay.child.UserTaTaBeansAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;
import tata.server.UserCentre;

/** The account shows the beans; a recharge opens an order that the Alipay stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountAcTest {

	@Test
	public void rechargeByAlipayIsCancelledAndAddsNoBeans() throws Exception {
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Me")).getUid();
		Store store = TaTaServer.start();
		store.live.beans.put(me, 40);

		UserAccountAc account = Robolectric.buildActivity(UserAccountAc.class).setup().get();
		TextView beans = account.findViewById(R.id.tv_tata_beans_count);
		Net.idleUntil(() -> "40".equals(beans.getText().toString()));
		account.findViewById(R.id.rl_beans_account).performClick();
		Intent next = shadowOf(account).getNextStartedActivity();
		assertEquals(UserTaTaBeansAc.class.getName(), next.getComponent().getClassName());

		UserTaTaBeansAc recharge = Robolectric.buildActivity(UserTaTaBeansAc.class, next).setup().get();
		RecyclerView offers = recharge.findViewById(R.id.rcl_pay);
		Net.idleUntil(() -> offers.getAdapter().getItemCount() == 2);
		RecyclerView.ViewHolder row = offers.getAdapter().createViewHolder(offers, 0);
		offers.getAdapter().bindViewHolder(row, 0);
		row.itemView.findViewById(R.id.ll_tata_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay).performClick();
		Net.idleUntil(() -> "用户取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		UserCentre.Order order = store.centre.orders.get(store.centre.orders.size() - 1);
		assertEquals(me, order.uid);
		assertEquals("alipay", order.pay_channel);
		assertFalse(order.paid);
		assertEquals(40, (int) store.live.beans.get(me));
	}
}
