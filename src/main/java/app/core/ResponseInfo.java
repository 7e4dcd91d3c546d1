/*
 * Holds a response code and a debug message and renders them as text. createDefault returns a
 * ResultBuilder preset to code 0 and an empty message.
 */
package app.core;

public final class ResponseInfo {
    public int responseCode;
    public int extra;
    public String debugMessage;

    public static ResultBuilder createDefault() {
        ResultBuilder builder = new ResultBuilder(1, (byte) 0);
        builder.code = 0;
        builder.message = "";
        return builder;
    }

    @Override
    public final String toString() {
        int code = this.responseCode;
        int marker = CodeTable.marker;
        java.util.Map map = ResponseCode.byCode;
        Integer key = code;
        // A code missing from ResponseCode.byCode prints as RESPONSE_CODE_UNSPECIFIED; for
        // example, an absent 99 yields "Response Code: RESPONSE_CODE_UNSPECIFIED, Debug Message: "
        // followed by debugMessage.
        ResponseCode enumConst = !map.containsKey(key)
                ? ResponseCode.RESPONSE_CODE_UNSPECIFIED
                : (ResponseCode) map.get(key);
        return StringConcat.concat("Response Code: ", enumConst.toString(),
                ", Debug Message: ", this.debugMessage);
    }
}
