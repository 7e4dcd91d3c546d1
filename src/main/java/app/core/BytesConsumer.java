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
	public final Object apply(Object t)
	{
		byte[] bytes = (byte[]) t;

		Object result = null;
		int mode = this.mode;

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
		return result;
	}
}
