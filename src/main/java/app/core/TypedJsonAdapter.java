/*
 * Reads and writes one JSON value type chosen by kind: 0 boolean, 1 timestamp, 2 double, 3 long
 * and 4 string. Any other kind reads an object with text and locale fields into a UserMessage, and
 * writing such a kind throws. The five shared instances cover kinds 0 to 4. Reads for kinds 1 to 4
 * move the parser to the token after the value, so the next read starts there.
 */
package app.core;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class TypedJsonAdapter extends JsonAdapterBase {
	public final int kind;

	public TypedJsonAdapter(int kind) {
		this.kind = kind;
	}

	public static final TypedJsonAdapter BOOLEAN = new TypedJsonAdapter(0);
	public static final TypedJsonAdapter TIMESTAMP = new TypedJsonAdapter(1);
	public static final TypedJsonAdapter DOUBLE = new TypedJsonAdapter(2);
	public static final TypedJsonAdapter LONG = new TypedJsonAdapter(3);
	public static final TypedJsonAdapter STRING = new TypedJsonAdapter(4);

	@Override
	public final Object read(JsonParser reader) {
		// checked exceptions of the reader are rethrown without being declared
		try {
			String fieldName;
			String text;
			String value;
			switch (kind) {
				case 0:
					return PathBuilder.readBoolean(reader);
				case 1:
					value = JsonAdapterBase.getStringValue(reader);
					reader.nextToken();
					try {
						return DateUtils.parseDate(value);
					} catch (ParseException e) {
						// An unparseable timestamp becomes a JsonParseException that quotes the
						// text, with the ParseException as its cause.
						throw new JsonParseException(reader, StringConcat.concat("Malformed timestamp: '", value, "'"), e);
					}
				case 2:
					Double d = Double.valueOf(reader.getDoubleValue());
					reader.nextToken();
					return d;
				case 3:
					Long l = Long.valueOf(reader.getLongValue());
					reader.nextToken();
					return l;
				case 4:
					value = JsonAdapterBase.getStringValue(reader);
					reader.nextToken();
					return value;
				default:
					JsonAdapterBase.expectStartObject(reader);
					text = null;
					value = null;
					// Fields may come in any order. Unknown ones are skipped, and a repeated field
					// keeps its last value.
					while (reader.currentToken() == JsonToken.FIELD_NAME) {
						fieldName = reader.getCurrentName();
						reader.nextToken();
						if ("text".equals(fieldName)) {
							text = (String) STRING.read(reader);
						} else if ("locale".equals(fieldName)) {
							value = (String) STRING.read(reader);
						} else {
							JsonAdapterBase.skipValue(reader);
						}
					}
					// text is checked before locale, so an object lacking both reports the text
					// error.
					if (text == null) {
						JsonParsing.fail(reader, "Required field \"text\" missing.");
						return null;
					} else if (value != null) {
						UserMessage item = new UserMessage(text, value);
						JsonAdapterBase.expectEndObject(reader);
						return item;
					} else {
						JsonParsing.fail(reader, "Required field \"locale\" missing.");
						return null;
					}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void write(Object obj, JsonGenerator jsonWriter) throws IOException {
		switch (this.kind) {
			case 0:
				jsonWriter.writeBoolean((Boolean) obj);
				return;
			case 1:
				Date date = (Date) obj;
				JsonFactory factory = DateUtils.JSON_FACTORY;
				// A new formatter is built per call with the DateUtils.UTC calendar. It writes
				// second precision with a literal Z, so milliseconds are dropped.
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
				format.setCalendar(new GregorianCalendar(DateUtils.UTC));
				jsonWriter.writeString(format.format(date));
				return;
			case 2:
				jsonWriter.writeNumber(((Double) obj).doubleValue());
				return;
			case 3:
				jsonWriter.writeNumber(((Long) obj).longValue());
				return;
			case 4:
				jsonWriter.writeString((String) obj);
				return;
			default:
				throw new UnsupportedOperationException("Error wrapper serialization not supported.");
		}
	}

	/**
	 * The cast to the type parameter is erased, so any Throwable, checked or not, is rethrown
	 * unchanged. The RuntimeException return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
