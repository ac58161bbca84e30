package com.a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the licence library's checker and the licence server behind it, which are not
 * part of this project. It always refuses: every check answers b(561), not licensed.
 */
public class i
{
	/** The response code of a refusal: not licensed. */
	static final int NOT_LICENSED = 561;

	final Context context;
	final t policy;
	final String publicKey;

	public i(Context context, t policy, String publicKey)
	{
		this.context = context;
		this.policy = policy;
		this.publicKey = publicKey;
	}

	/** Checks the licence; the answer is always a refusal. */
	public void a(m callback)
	{
		callback.b(NOT_LICENSED);
	}
}
