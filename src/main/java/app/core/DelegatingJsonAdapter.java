/*
 * Reads and writes JSON through a wrapped adapter in one of three modes picked by kind. Kind 0
 * maps a JSON array to a list, with the inner adapter handling each element. Kind 1 lets JSON null
 * stand for a null value. Any other kind reads an object with an "error" field and an optional
 * "user_message" field into an ErrorResponse. Reading expects the parser to sit on the value's
 * first token and leaves it past the value's last token.
 */
package app.core;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter wrapping another adapter: 0 = list of values, 1 = nullable value, other = error wrapper.
 */
public final class DelegatingJsonAdapter extends JsonAdapter {
  public final int kind;
  public final JsonAdapter inner;

  public DelegatingJsonAdapter(JsonAdapter inner, int kind) {
    this.kind = kind;
    this.inner = inner;
  }

  @Override
  public final Object deserialize(JsonParser jsonParser) throws IOException {
    switch (kind) {
      case 0:
        if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
          // Steps past the opening bracket so the loop starts on the first element. For an empty
          // array it starts on the closing bracket, which yields an empty list.
          jsonParser.nextToken();
          ArrayList arrayList = new ArrayList();
          while (jsonParser.currentToken() != JsonToken.END_ARRAY) {
            arrayList.add(inner.deserialize(jsonParser));
          }
          if (jsonParser.currentToken() == JsonToken.END_ARRAY) {
            jsonParser.nextToken();
            return arrayList;
          }
          JsonParsing.fail(jsonParser, "expected end of array value.");
        } else {
          JsonParsing.fail(jsonParser, "expected array value.");
        }
        // Null comes back here only when JsonParsing.fail returns instead of throwing.
        return null;
      case 1:
        if (jsonParser.currentToken() == JsonToken.VALUE_NULL) {
          jsonParser.nextToken();
          return null;
        }
        return inner.deserialize(jsonParser);
      default:
        JsonAdapter.expectStartObject(jsonParser);
        Object error = null;
        UserMessage userMessage = null;
        while (jsonParser.currentToken() == JsonToken.FIELD_NAME) {
          String field = jsonParser.currentName();
          jsonParser.nextToken();
          if ("error".equals(field)) {
            // In this mode the inner adapter must be an ErrorAdapter, and any other adapter fails
            // this cast.
            error = ((ErrorAdapter) inner).deserialize(jsonParser);
            continue;
          }
          if ("user_message".equals(field)) {
            userMessage = (UserMessage) UserMessage.serializer.deserialize(jsonParser);
            continue;
          }
          // Unknown fields are skipped, so extra data in the object does not stop reading.
          JsonAdapter.skipValue(jsonParser);
        }
        ErrorResponse response;
        // Only the error field is required; when user_message is missing, it is null in the
        // response.
        if (error != null) {
          response = new ErrorResponse(error, userMessage);
          JsonAdapter.expectEndObject(jsonParser);
        } else {
          JsonParsing.fail(jsonParser, "Required field \"error\" missing.");
          response = null;
        }
        return response;
    }
  }

  @Override
  public final void serialize(Object obj, JsonGenerator jsonGenerator) throws IOException {
    switch (kind) {
      case 0:
        List list = (List) obj;
        list.size();
        jsonGenerator.writeStartArray();
        for (Object item : list) {
          inner.serialize(item, jsonGenerator);
        }
        jsonGenerator.writeEndArray();
        return;
      case 1:
        if (obj == null) {
          jsonGenerator.writeNull();
        } else {
          inner.serialize(obj, jsonGenerator);
        }
        return;
      default:
        // In this mode error wrappers can be read but not written.
        throw new UnsupportedOperationException("Error wrapper serialization not supported.");
    }
  }
}
