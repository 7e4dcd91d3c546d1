// Stand-in for the ads SDK's minified class ads_mobile_sdk.ur2 (not served): a node type that Converter turns into a value.
package ads_mobile_sdk;

public class ur2 {
}
