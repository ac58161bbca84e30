package com.a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the licence library's policy, which is not part of this project. It holds the
 * context and obfuscator it is given.
 */
public class t
{
	final Context context;
	final a_2 obfuscator;

	public t(Context context, a_2 obfuscator)
	{
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
