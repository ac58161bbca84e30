package com.a.a.a.a;

/**
 * Stand-in for the licence library's obfuscator, which is not part of this project. It holds its
 * values and decodes nothing.
 */
public class a_2
{
	final byte[] salt;
	final String packageName;
	final String deviceId;

	public a_2(byte[] salt, String packageName, String deviceId)
	{
		this.salt = salt;
		this.packageName = packageName;
		this.deviceId = deviceId;
	}
}
