/*
 * Message class whose dynamicMethod answers requests by number: 1 gives byte 1, 3 the message
 * info, 4 a new instance, 5 a builder and 6 the shared default. Any other number throws
 * NullPointerException. The default instance is registered at class load.
 */
package app.core;

public final class ProtoInstance extends GeneratedMessageBase {
	private static final ProtoInstance DEFAULT_INSTANCE = new ProtoInstance();
	private GrowableList values = ArrayBackedList.EMPTY_LIST;

	@Override
	public final Object dynamicMethod(int method) {
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 2:
				Object[] objects = new Object[]{"", EnumVerifiers.fieldInfoVerifier};
				return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
			case 3:
				return new ProtoInstance();
			case 4:
				return new ProtoInstanceBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				throw null;
		}
	}

	static {
		GeneratedMessageBase.registerDefaultInstance(ProtoInstance.class, DEFAULT_INSTANCE);
	}
}
