// Stand-in for the Alipay SDK's result signature check (obfuscated o): 2 (valid) only for the result the payer stand-in posted, else 1 (failed)
package com.alipay;

public class o {
	private final String result;

	public o(String result) {
		this.result = result;
	}

	public int a() {
		return result.equals(i.result) ? 2 : 1;
	}
}
