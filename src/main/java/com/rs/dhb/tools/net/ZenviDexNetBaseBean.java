package com.rs.dhb.tools.net;

/**
 * The common shell of a ZenviDexNet reply: code, message and data. For code 4012 the data holds
 * custom_type, which names the dialog to show, and custom_message, the text to show in it.
 */
public class ZenviDexNetBaseBean
{
	private String code;
	private String message;
	private NetData data;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public NetData getData()
	{
		return data;
	}

	public void setData(NetData data)
	{
		this.data = data;
	}

	public static class NetData
	{
		private String custom_type;
		private String custom_message;

		public String getCustom_type()
		{
			return custom_type;
		}

		public void setCustom_type(String custom_type)
		{
			this.custom_type = custom_type;
		}

		public String getCustom_message()
		{
			return custom_message;
		}

		public void setCustom_message(String custom_message)
		{
			this.custom_message = custom_message;
		}
	}
}
