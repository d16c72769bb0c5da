/*
 * Runs the wallet screens against server state seeded in the Store. The tests cover a bean balance
 * with an Alipay recharge that ends unpaid, an anchor's coin balance with a withdraw from it, and
 * how a withdraw is listed in the trade detail lists. Each test signs in a new account, then seeds
 * the Store that TaTaServer.start returns. Screens are followed by building each one from the
 * intent the previous one started, and tradeList builds the trade list for one type.
 */
package com.telvetro.tata.ui.user.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.ui.user.pay.child.TradeDetailAc;
import com.telvetro.tata.ui.user.pay.child.TradeDetailListAc;
import com.telvetro.tata.ui.user.pay.child.UserTaTaBeansAc;
import com.telvetro.tata.ui.user.pay.child.UserTaTaCoinAc;
import com.telvetro.tata.ui.user.pay.child.WithdrawDepositAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		// 40 beans are seeded; they show as "40" and are still 40 after the cancelled recharge.
		store.live.beans.put(me, 40);

		UserAccountAc account = Robolectric.buildActivity(UserAccountAc.class).setup().get();
		TextView beans = account.findViewById(R.id.tv_tata_beans_count);
		Net.idleUntil(() -> "40".equals(beans.getText().toString()));
		account.findViewById(R.id.rl_beans_account).performClick();
		Intent next = shadowOf(account).getNextStartedActivity();
		assertEquals(UserTaTaBeansAc.class.getName(), next.getComponent().getClassName());

		UserTaTaBeansAc recharge = Robolectric.buildActivity(UserTaTaBeansAc.class, next).setup().get();
		RecyclerView offers = recharge.findViewById(R.id.rcl_pay);
		// The recharge screen lists two offers from the server. Row 0 is bound with view type 0 so
		// its pay button can be clicked.
		Net.idleUntil(() -> offers.getAdapter().getItemCount() == 2);
		RecyclerView.ViewHolder row = offers.getAdapter().createViewHolder(offers, 0);
		offers.getAdapter().bindViewHolder(row, 0);
		row.itemView.findViewById(R.id.ll_tata_pay).performClick();
		// Choosing Alipay creates an order. The wait ends on the cancel toast, and String.valueOf
		// turns a missing toast into "null" instead of failing.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay).performClick();
		Net.idleUntil(() -> "用户取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		// The newest order is last in the list, so this reads the order the click created.
		UserCentre.Order order = store.centre.orders.get(store.centre.orders.size() - 1);
		assertEquals(me, order.uid);
		assertEquals("alipay", order.pay_channel);
		assertFalse(order.paid);
		// Beans stay at 40 because the order was never paid.
		assertEquals(40, (int) store.live.beans.get(me));
	}

	/** An anchor's coins show on the account; the coin screen leads to a withdraw, which takes them off. */
	@Test
	public void anchorWithdrawsFromHisCoins() throws Exception {
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Anchor")).getUid();
		Store store = TaTaServer.start();
		store.live.anchors.add(me);
		// The anchor is given 120.0 coins, which the account screen shows with two decimals as
		// 120.00.
		store.centre.currency.put(me, 120.0);

		UserAccountAc account = Robolectric.buildActivity(UserAccountAc.class).setup().get();
		TextView coins = account.findViewById(R.id.tv_tata_coin_count);
		Net.idleUntil(() -> "120.00".equals(coins.getText().toString()));
		account.findViewById(R.id.rl_coin_account).performClick();
		UserTaTaCoinAc coin = Robolectric.buildActivity(UserTaTaCoinAc.class, shadowOf(account).getNextStartedActivity()).setup().get();
		coin.findViewById(R.id.tv_withdraw_deposit).performClick();
		// The withdraw screen is started for result from the coin screen and built from that
		// intent.
		Intent next = shadowOf(coin).getNextStartedActivityForResult().intent;
		WithdrawDepositAc withdraw = Robolectric.buildActivity(WithdrawDepositAc.class, next).setup().get();
		((EditText) withdraw.findViewById(R.id.et_withdraw_value)).setText("100");
		withdraw.findViewById(R.id.tv_apply_withdraw).performClick();
		// 120.0 minus the 100 withdrawn leaves 20.0, and the wait ends once the server has applied
		// it.
		Net.idleUntil(() -> store.centre.currency.get(me) == 20.0);
	}

	/** A withdraw is listed under coins, not beans, and its detail shows its amount and serial number. */
	@Test
	public void withdrawIsListedUnderCoinsOnly() throws Exception {
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Anchor")).getUid();
		TaTaServer.start().centre.currency.put(me, 150.0);
		// key_can_withdraw_value tells the screen that 150.0 may be withdrawn, matching the server
		// balance, so 100 is within it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawDepositAc.class).putExtra("key_can_withdraw_value", 150.0);
		WithdrawDepositAc withdraw = Robolectric.buildActivity(WithdrawDepositAc.class, intent).setup().get();
		((EditText) withdraw.findViewById(R.id.et_withdraw_value)).setText("100");
		withdraw.findViewById(R.id.tv_apply_withdraw).performClick();
		Net.idleNetwork();

		RecyclerView beans = tradeList(TradeDetailListAc.TradeDetailType.BEANS_DETAIL).findViewById(R.id.rlv_trade);
		TradeDetailListAc coinList = tradeList(TradeDetailListAc.TradeDetailType.COIN_DETAIL);
		RecyclerView coins = coinList.findViewById(R.id.rlv_trade);
		// Both lists are built before a single network idle, so both loads have answered before
		// the counts are read.
		Net.idleNetwork();
		assertEquals(0, beans.getAdapter().getItemCount());
		assertEquals(1, coins.getAdapter().getItemCount());
		RecyclerView.ViewHolder row = coins.getAdapter().createViewHolder(coins, 0);
		coins.getAdapter().bindViewHolder(row, 0);
		row.itemView.findViewById(R.id.ll_details).performClick();
		TradeDetailAc detail = Robolectric.buildActivity(TradeDetailAc.class, shadowOf(coinList).getNextStartedActivity()).setup().get();
		// The withdrawn 100 shows as 100.0, the double's format, and the serial number starts with
		// TX.
		assertEquals("提现金额：100.0元", ((TextView) detail.findViewById(R.id.tv_detail_recharge_value)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.tv_detail_transaction)).getText().toString().startsWith("交易单号：TX"));
	}

	private static TradeDetailListAc tradeList(TradeDetailListAc.TradeDetailType type) {
		// The type is passed as its ordinal int under key_type_detail.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeDetailListAc.class).putExtra("key_type_detail", type.ordinal());
		return Robolectric.buildActivity(TradeDetailListAc.class, intent).setup().get();
	}
}
