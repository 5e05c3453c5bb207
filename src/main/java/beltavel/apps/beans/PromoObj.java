package beltavel.apps.beans;

/**
 * One promotion as the promotions server sends it. The constructor takes every field of the
 * record; the message, the "rup" values and the quantity/price pairs are not kept, since nothing
 * reads them.
 */
public class PromoObj {

	private String code, desc, prefixDesc, sufixDesc, prefixPrice, sufixPrice;
	private double[] prices;

	public PromoObj(String codigo, String descripcion, String mensaje, String pref_desc,
			String suf_desc, String pref_precio, String suf_precio, double precio1,
			double precio2, double precio3, double precio4, double precio5, double rup_p1,
			double rup_p2, double rup_p3, double rup_p4, double rup_p5, double apartirde_1,
			double preciorup_1, double apartirde_2, double preciorup_2, double apartirde_3,
			double preciorup_3, double apartirde_4, double preciorup_4, double apartirde_5,
			double preciorup_5) {
		code = codigo;
		desc = descripcion;
		prefixDesc = pref_desc;
		sufixDesc = suf_desc;
		prefixPrice = pref_precio;
		sufixPrice = suf_precio;
		prices = new double[] { precio1, precio2, precio3, precio4, precio5 };
	}

	public String getCode() { return code; }
	public String getDesc() { return desc; }
	public String getPrefixDesc() { return prefixDesc; }
	public String getSufixDesc() { return sufixDesc; }
	public String getPrefixPrice() { return prefixPrice; }
	public String getSufixPrice() { return sufixPrice; }
	public double getPrice1() { return prices[0]; }
	public double getPrice2() { return prices[1]; }
	public double getPrice3() { return prices[2]; }
	public double getPrice4() { return prices[3]; }
	public double getPrice5() { return prices[4]; }
}
