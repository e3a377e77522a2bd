/*
 * Holds Tuple2, a pair of two final references set once in the constructor.
 */
package kr.cysavik.photoping.android.util;

/**
 * 값 묶음 타입들.
 */
public class Tuples {

	public static class Tuple2<A, B> {
		public final A first;
		public final B second;

		public Tuple2(A first, B second) {
			this.first = first;
			this.second = second;
		}
	}
}
