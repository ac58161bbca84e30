package com.a.a.a.a;

/**
 * Stand-in for the licence library's callback type, which is not part of this project. The
 * checker answers through one of these methods.
 */
public interface m
{
	/** The app is allowed; the argument is the policy's response code. */
	void a(int response);

	/** The app is not allowed; the argument is the policy's response code. */
	void b(int response);

	/** The check could not be made; the argument is the error code. */
	void c(int error);
}
