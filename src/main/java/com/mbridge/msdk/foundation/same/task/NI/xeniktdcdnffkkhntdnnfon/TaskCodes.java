/*
 * Gathers five fixed int codes as public constants for other code to use; the class keeps no
 * state.
 */
package com.mbridge.msdk.foundation.same.task.NI.xeniktdcdnffkkhntdnnfon;

public final class TaskCodes {

	/**
	 * These compile-time constants are copied into calling code, so changing one means recompiling
	 * its callers.
	 */
	public static final int codeAlpha = -297901861;
	public static final int codeBravo = -1863999242;
	public static final int codeCharlie = -1605775663;
	public static final int codeDelta = 1782056398;
	public static final int codeEcho = -2079162145;

}
