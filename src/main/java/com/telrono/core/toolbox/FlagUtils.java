package com.telrono.core.toolbox;

/**
 * 标识Flag工具类(按位运算)
 */
public class FlagUtils {

	/**
	 * 添加一个Flag
	 * @param flags 目标flag
	 * @param flagWant 扩展的标识
	 * @return 改变后的flag
	 */
	public static int addFlag(int flags, int flagWant) {
		return flags | flagWant;
	}

	/**
	 * 2个flag是否相同或包含目标flag
	 * @param flags 源标志
	 * @param flagWant 目标标志
	 * @return 如果相同或包含返回true，否则返回false
	 * @see #hasFlag(int, int)
	 * @see #flush(int, int...)
	 */
	public static boolean contains(int flags, int flagWant) {
		return flags == flagWant || hasFlag(flags, flagWant);
	}

	/**
	 * 刷新flag<br/>
	 * 按数组顺序依次处理: 正数添加该flag，其余移除该flag的相反数
	 * @param flags 原始flag
	 * @param flagWantsSorted 需要刷新的flags,可为空
	 * @return
	 */
	public static int flush(int flags, int... flagWantsSorted) {
		// flush(0b0110, 1, -4) adds 1 and then removes 4, giving 0b0011. A 0 entry changes
		// nothing.
		return proceed(flags, flagWantsSorted, 0);
	}

	/**
	 * 通过一个指定flag和目标flag判断是否有目标flag或相似目标flag
	 * @param flags 指定标识
	 * @param flagWant 目标标识
	 * @return 如果指定标识中有目标flag则返回true；否则false
	 */
	public static boolean hasFlag(int flags, int flagWant) {
		// True only when every bit of flagWant is set; a flagWant of 0 is always contained.
		return (flags & flagWant) == flagWant;
	}

	private static int chain(int flags, int flagWant) {
		if (flagWant > 0) {
			return addFlag(flags, flagWant);
		} else {
			// Zero and negative entries remove. Integer.MIN_VALUE negates to itself, so it removes
			// the sign bit.
			return removeFlag(flags, -flagWant);
		}
	}

	private static int proceed(int flags, int[] flagWantsSorted, int next) {
		// A null or exhausted array returns flags unchanged; recursion depth equals the array
		// length.
		if (flagWantsSorted == null || next >= flagWantsSorted.length) {
			return flags;
		}
		int currentFlags = chain(flags, flagWantsSorted[next]);
		return proceed(currentFlags, flagWantsSorted, next + 1);
	}

	/**
	 * 从某一个flag中移除一个{@code flagWant}
	 * @param flags 来源标识
	 * @param flagWant 需要移除的flag
	 * @return 如果flag中找到需要移除的flag并成功移除返回目标flag;如果来源标识中无法找到指定flag则返回原始flag
	 */
	public static int removeFlag(int flags, int flagWant) {
		// A multi-bit flag is removed only when all its bits are present; partly present bits
		// stay.
		if (hasFlag(flags, flagWant)) {
			flags ^= flagWant;
		}
		return flags;
	}

}
