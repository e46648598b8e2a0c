package com.telrono.retrofit;

public interface Function<I, O>
{

	/**
	 * Maps one input to one output. Having a single method lets callers pass a lambda.
	 */
	O apply(I input);

}
