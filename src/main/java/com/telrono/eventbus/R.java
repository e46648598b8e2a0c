package com.telrono.eventbus;

public final class R
{

	private R()
	{
	}

	public static final class string
	{
		public static final int app_name = 2131886213;

		private string()
		{
		}
	}
}
