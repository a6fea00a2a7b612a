package com.rs.dhb.tools.net;

/**
 * The custom_type values of a 4012 reply.
 */
public class DialogType
{
	/**
	 * The quantity added to the cart is over the goods' limit; CartManager shows it.
	 */
	@PageHandlerDialog
	public static final String GOODS_PAGE_CART_ADD_MAX_NUMBER = "goods_page_cart_add_max_number";
}
