package com.telvetro.tata.ui.user.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

	@Test
	public void readsStatusAndMemoOfAlipayResult() {
		PayResult r = new PayResult("resultStatus={9000};memo={done};result={partner=\"1\"}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("done", r.getMemo());
	}

	@Test
	public void missingOrMalformedPartsStayNull() {
		assertNull(new PayResult(null).getResultStatus());
		PayResult r = new PayResult("resultStatus=6001;memo={}");
		assertNull(r.getResultStatus());
		assertEquals("", r.getMemo());
	}
}
