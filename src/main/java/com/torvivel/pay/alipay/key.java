/*
 * Declares one public static string constant, RSA_PUBLIC, for the Alipay payment package.
 */
package com.torvivel.pay.alipay;

public class key {

	public final static String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD+gPUg/+mZstwoR17UKoQA38avNE4olsFvh1FpxaD04/7ZE9qjX2Ul/Lct3/Chr/CsQXuwueHV52alkTL+5Xv0uYb7C4ZtFk/DhUFy1+fNot0Bb8qMnpjhqJyF6R8KNbhMx50s0Ps1NoadAwL4bJrmaPZTcpBqtifMsyewbBdM+QIDAQAB";//"商户公钥";
}
