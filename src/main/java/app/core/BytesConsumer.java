/*
 * Adapts a byte-array callback to Function: apply casts its input to byte[] and hands it, with a
 * fresh DecodeContext, to the sink. The flag is false for mode 0 and true for any other mode, and
 * apply returns null.
 */
package app.core;

public final class BytesConsumer implements Function
{

	public final int mode;
	public final ads_mobile_sdk.a63 sink;

	public BytesConsumer(ads_mobile_sdk.a63 sink, int mode)
	{
		this.mode = mode;
		this.sink = sink;
	}

	@Override
	public final Object apply(Object input)
	{
		byte[] bytes = (byte[]) input;

		switch (mode)
		{
		case 0:
		{
			DecodeContext context = new DecodeContext();
			sink.a(context, bytes, false);
			break;
		}

		default:
		{
			DecodeContext context = new DecodeContext();
			sink.a(context, bytes, true);
		}
		}
		return null;
	}
}
