/*
 * Holds one mutable set of request values as public fields, each tagged with a JsonKey string that
 * names it. The class has no logic beyond field defaults and two setters for private fields.
 * Primitive fields start at zero, false or a fixed string. Boxed fields such as Boolean, Integer
 * and Double start as null, so a reader can tell a field that was never set from one set to zero
 * or false. Fields declared final keep one collection or object for the life of the instance, and
 * only their contents change.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdRequestParams {
    @JsonKey(value="adid_p")
    public String adidP = "0";
    @JsonKey(value="valid_ad_sizes")
    public final ArrayList<AdSize> validAdSizes = new ArrayList();
    @JsonKey(value="is_greater_than_max_allowed_banner_size")
    public boolean isGreaterThanMaxAllowedBannerSize = false;
    @JsonKey(value="rafmt")
    public String rafmt;
    @JsonKey(value="inline_adaptive_slot")
    public Boolean inlineAdaptiveSlot;
    @JsonKey(value="format")
    public String format;
    @JsonKey(value="fluid")
    public String fluid;
    @JsonKey(value="sz")
    public String sz;
    @JsonKey(value="u_sd")
    public float uSd = 0.0f;
    @JsonKey(value="sw")
    public int sw = 0;
    @JsonKey(value="sh")
    public int sh = 0;
    @JsonKey(value="u_w")
    public int uW = 0;
    @JsonKey(value="u_h")
    public int uH = 0;
    @JsonKey(value="u_so")
    public String uSo;
    @JsonKey(value="slotname")
    public String slotname = "";
    @JsonKey(value="rbv")
    public Boolean rbv;
    @JsonKey(value="rbi")
    public Boolean rbi;
    @JsonKey(value="start_signals_timestamp")
    public long startSignalsTimestamp = 0L;
    @JsonKey(value="kw")
    public ArrayList<String> kw;
    /**
     * samL, samT, samR and samB are separate boxed Integers, each null until set, so any subset of
     * them can be present at once.
     */
    @JsonKey(value="sam_l")
    public Integer samL;
    @JsonKey(value="sam_t")
    public Integer samT;
    @JsonKey(value="sam_r")
    public Integer samR;
    @JsonKey(value="sam_b")
    public Integer samB;
    /**
     * rcTl, rcTr, rcBl and rcBr follow the same rule: each is null until assigned on its own.
     */
    @JsonKey(value="rc_tl")
    public Integer rcTl;
    @JsonKey(value="rc_tr")
    public Integer rcTr;
    @JsonKey(value="rc_bl")
    public Integer rcBl;
    @JsonKey(value="rc_br")
    public Integer rcBr;
    @JsonKey(value="tag_for_child_directed_treatment")
    public int tagForChildDirectedTreatment = 0;
    @JsonKey(value="tfat")
    public Integer tfat;
    @JsonKey(value="eco")
    public SignalBundle eco;
    @JsonKey(value="test_request")
    public boolean testRequest = false;
    @JsonKey(value="d_imp_hdr")
    public boolean dImpHdr = false;
    @JsonKey(value="ppid")
    public String ppid;
    @JsonKey(value="url")
    public String url;
    @JsonKey(value="neighboring_content_urls")
    public Set<String> neighboringContentUrls;
    @JsonKey(value="custom_targeting")
    public Map<String, String> customTargeting;
    @JsonKey(value="request_agent")
    public String requestAgent;
    @JsonKey(value="tag_for_under_age_of_consent")
    public int tagForUnderAgeOfConsent = 0;
    @JsonKey(value="max_ad_content_rating")
    public String maxAdContentRating;
    @JsonKey(value="arek")
    public String arek;
    @JsonKey(value="ms")
    public String ms = "";
    @JsonKey(value="ad_types")
    public final ArrayList<String> adTypes = new ArrayList();
    /**
     * LinkedHashMap keeps iteration in insertion order; the map reference is final and the map
     * starts empty.
     */
    @JsonKey(value="installed_adapter_data")
    public final Map<String, AdapterData> installedAdapterData = new LinkedHashMap();
    @JsonKey(value="app_switched")
    public Boolean appSwitched;
    @JsonKey(value="android_permissions")
    public final ArrayList<String> androidPermissions = new ArrayList();
    /**
     * PiiInfo is created once with argument 0 when this object is built, and the reference cannot
     * be replaced.
     */
    @JsonKey(value="pii")
    public final PiiInfo pii = new PiiInfo(0);
    @JsonKey(value="quality_signals")
    public QualitySignals qualitySignals = null;
    @JsonKey(value="am")
    public int am = 0;
    @JsonKey(value="ma")
    public boolean ma = false;
    @JsonKey(value="sp")
    public boolean sp = false;
    @JsonKey(value="muv")
    public int muv = 0;
    @JsonKey(value="muv_min")
    public Integer muvMin;
    @JsonKey(value="muv_max")
    public Integer muvMax;
    @JsonKey(value="muv_percent")
    public Double muvPercent;
    @JsonKey(value="rm")
    public int rm = 0;
    @JsonKey(value="riv")
    public int riv = 0;
    @JsonKey(value="android_app_volume")
    public float androidAppVolume = 0.0f;
    @JsonKey(value="android_app_muted")
    public boolean androidAppMuted = false;
    @JsonKey(value="device")
    public final DeviceInfo device = new DeviceInfo(0);
    @JsonKey(value="cldut")
    public long cldut = 0L;
    /**
     * fwdCld and fwdCldObj are separate fields, one a String and one a ForwardCldObject; setting
     * one leaves the other as it was, and the same holds for the fwdCommonCld pair below.
     */
    @JsonKey(value="fwd_cld")
    public String fwdCld;
    @JsonKey(value="fwd_cld_obj")
    public ForwardCldObject fwdCldObj;
    @JsonKey(value="fwd_common_cld")
    public String fwdCommonCld;
    @JsonKey(value="fwd_common_cld_obj")
    public SignalBundle fwdCommonCldObj;
    @JsonKey(value="shared_pref")
    public Bundle sharedPref = new Bundle();
    @JsonKey(value="gct")
    public String gct;
    @JsonKey(value="de")
    public String de;
    @JsonKey(value="collect_response_logs")
    public Boolean collectResponseLogs;
    @JsonKey(value="test_mode")
    public int testMode;
    @JsonKey(value="linked_device")
    public int linkedDevice;
    @JsonKey(value="inspector_extras")
    public String inspectorExtras;
    @JsonKey(value="risd")
    public Integer risd;
    @JsonKey(value="omid_v")
    public String omidV;
    @JsonKey(value="client_omid_v")
    public String clientOmidV;
    @JsonKey(value="client_omid_p")
    public String clientOmidP;
    @JsonKey(value="pn")
    public String pn = "";
    @JsonKey(value="vc")
    public Integer vc;
    @JsonKey(value="an")
    public String an;
    @JsonKey(value="vnm")
    public String vnm;
    @JsonKey(value="dl")
    public String dl;
    @JsonKey(value="request_id")
    public String requestId;
    @JsonKey(value="rtb")
    public String rtb;
    /**
     * extraList is the only field with no JsonKey, and as a raw List its element type is not
     * checked at compile time.
     */
    public List extraList = null;
    @JsonKey(value="gmp_app_id")
    public String gmpAppId;
    @JsonKey(value="fbs_aiid")
    public String fbsAiid;
    @JsonKey(value="fbs_aeid")
    public String fbsAeid;
    @JsonKey(value="apm_id_origin")
    public String apmIdOrigin;
    @JsonKey(value="app_wp_code")
    public String appWpCode;
    @JsonKey(value="app_code")
    public String appCode;
    @JsonKey(value="js")
    public String js = "";
    @JsonKey(value="is_nonagon")
    public final boolean isNonagon = false;
    @JsonKey(value="is_decagon")
    public boolean isDecagon = true;
    @JsonKey(value="extra_caps")
    public String extraCaps;
    @JsonKey(value="target_api")
    public Integer targetApi;
    @JsonKey(value="ev")
    public String ev;
    @JsonKey(value="sdk_env")
    public final SdkEnvironment sdkEnv = new SdkEnvironment(0);
    @JsonKey(value="cog")
    public Boolean cog;
    @JsonKey(value="coh")
    public Boolean coh;
    @JsonKey(value="gl")
    public String gl;
    @JsonKey(value="dgl")
    public String dgl;
    @JsonKey(value="simulator")
    public Boolean simulator;
    @JsonKey(value="is_latchsky")
    public boolean isLatchsky;
    @JsonKey(value="hl")
    public String hl;
    @JsonKey(value="client_hl")
    public String clientHl;
    @JsonKey(value="hl_list")
    public final ArrayList<String> hlList = new ArrayList();
    @JsonKey(value="dlc")
    public String dlc;
    @JsonKey(value="mv")
    public String mv;
    @JsonKey(value="submodel")
    public String submodel;
    @JsonKey(value="is_bstar")
    public Boolean isBstar;
    @JsonKey(value="build_api_level")
    public Integer buildApiLevel;
    @JsonKey(value="carrier")
    public String carrier;
    @JsonKey(value="cnt")
    public Integer cnt;
    @JsonKey(value="gnt")
    public Integer gnt;
    @JsonKey(value="pt")
    public Integer pt;
    @JsonKey(value="eid")
    public String eid;
    @JsonKey(value="support_transparent_background")
    public Boolean supportTransparentBackground;
    @JsonKey(value="session_id")
    public String sessionId;
    @JsonKey(value="ad_unit_quality_signals")
    public AdUnitQualitySignals adUnitQualitySignals;
    /**
     * Unlike sharedPref, this Bundle stays null until one is assigned.
     */
    @JsonKey(value="extras")
    public Bundle extras;
    @JsonKey(value="native_version")
    public Integer nativeVersion;
    @JsonKey(value="native_templates")
    public List<String> nativeTemplates;
    @JsonKey(value="native_custom_templates")
    public List<String> nativeCustomTemplates;
    @JsonKey(value="enable_native_media_orientation")
    public Boolean enableNativeMediaOrientation;
    @JsonKey(value="native_media_orientation")
    public String nativeMediaOrientation;
    @JsonKey(value="use_custom_mute")
    public Boolean useCustomMute;
    @JsonKey(value="ccg_on")
    public Boolean ccgOn;
    @JsonKey(value="sccg_dir")
    public Integer sccgDir;
    @JsonKey(value="sccg_tap")
    public Boolean sccgTap;
    @JsonKey(value="video")
    public VideoConfig video;
    @JsonKey(value="disable_image_loading")
    public Boolean disableImageLoading;
    @JsonKey(value="preferred_ad_choices_position")
    public Integer preferredAdChoicesPosition;
    @JsonKey(value="nrwv")
    public Integer nrwv;
    @JsonKey(value="ibrr")
    public Boolean ibrr;
    @JsonKey(value="iconad")
    public Boolean iconad;
    @JsonKey(value="picture_in_picture")
    public Boolean pictureInPicture;
    @JsonKey(value="iconad_placement")
    public Integer iconadPlacement;
    @JsonKey(value="correlation_id")
    public String correlationId;
    @JsonKey(value="uses_media_view")
    public Boolean usesMediaView;
    @JsonKey(value="ins_pn")
    public String insPn;
    @JsonKey(value="ini_pn")
    public String iniPn;
    @JsonKey(value="signal_type")
    public String signalType;
    @JsonKey(value="scar")
    public Boolean scar;
    @JsonKey(value="")
    public Integer unkeyedInteger;
    @JsonKey(value="lft")
    public Integer lft;
    @JsonKey(value="p_signals")
    public Map<String, String> pSignals;
    @JsonKey(value="is_sdk_preload")
    public Boolean isSdkPreload;
    @JsonKey(value="dspct")
    public Integer dspct;
    @JsonKey(value="l_signals")
    public SignalBundle lSignals;
    @JsonKey(value="parent_ad_config")
    public ParentAdConfig parentAdConfig;
    @JsonKey(value="m_state")
    public Map<String, String> mState;
    @JsonKey(value="max_num_ads")
    public Integer maxNumAds;
    @JsonKey(value="csrb_output")
    public CsrbOutput csrbOutput;
    @JsonKey(value="parent_common_config")
    public ParentCommonConfig parentCommonConfig;
    /**
     * tsi is private, and setTsi is the only way this class writes it.
     */
    @JsonKey(value="tsi")
    private Long tsi;
    @JsonKey(value="")
    private Integer unkeyedFlag;
    @JsonKey(value="ic")
    private Boolean ic;
    @JsonKey(value="isi")
    public Boolean isi;
    @JsonKey(value="max_shd_s")
    public Integer maxShdS;
    @JsonKey(value="max_w")
    public Integer maxW;
    @JsonKey(value="max_h")
    public Integer maxH;
    @JsonKey(value="pcr")
    public Boolean pcr;
    @JsonKey(value="cpr")
    public Boolean cpr;

    /**
     * Stores the given reference as is, null included, replacing any earlier value.
     */
    public final void setTsi(Long tsi){
        this.tsi = tsi;
    }

    /**
     * Takes no argument and always stores 1, so the field goes from null to 1 and cannot be
     * cleared through this class.
     */
    public final void setUnkeyedFlag(){
        this.unkeyedFlag = 1;
    }
}
