/*
 * Holds the server addresses. A static asset base and a default API host are fixed at class load,
 * and a mutable API base is prepended by most endpoint getters to a fixed path. setBaseUrl must
 * run before those getters are used, because baseUrl starts empty and they would otherwise return
 * bare relative paths. A few getters build on the default host instead and so ignore setBaseUrl.
 * Results that end in a format specifier, '?', '&' or '=' are templates the caller still fills or
 * extends.
 */
package app.util;

public class ApiConfig
{
    /**
     * Empty until setBaseUrl is called; shared by every getter that builds on baseUrl.
     */
    private static String baseUrl = "";

    /**
     * Only index 0 is read in this class. Its value comes from the system property when that is
     * set, and it is read once at class load, so later property changes have no effect.
     */
    private static String[] apiHosts = new String[]{
            System.getProperty("stmary.api", "https://api.eventplatform.example/"),
            "https://api.staging-platform.example/",
            "https://dev-tunnel.example/",
    };

    /**
     * Only index 0 feeds assetsBaseUrl, with the same one-time property override as apiHosts.
     */
    private static String[] assetHosts = new String[]{
            System.getProperty("stmary.assets", "https://assets.eventplatform.example/"),
            "https://assets.staging-platform.example/",
            "https://assets.staging-platform.example/",
    };

    /**
     * Must stay declared after apiHosts, because a static initializer that refers to a later field
     * is an illegal forward reference.
     */
    private static final String defaultApiUrl = apiHosts[0];

    /**
     * Every asset URL below is concatenated once from this base at class load, so none of them
     * follow setBaseUrl.
     */
    public static final String assetsBaseUrl = assetHosts[0];
    public static final String iconButtonUrl = assetsBaseUrl + "icons/button/w";
    /**
     * Each %s template is filled by the caller with String.format, e.g. String.format(buildsUrl,
     * "x") yields assetsBaseUrl + "builds/x/".
     */
    public static final String buildsUrl = assetsBaseUrl + "builds/%s/";
    public static final String commentMediaUrl = assetsBaseUrl + "projects/%s/comment_media/";
    public static final String delegatesUrl = assetsBaseUrl + "projects/%s/delegates/";
    public static final String documentsUrl = assetsBaseUrl + "documents/";
    public static final String flagIconsUrl = assetsBaseUrl + "icons/flag/";
    public static final String assetHashUrl = assetsBaseUrl + "gen/assethash.json";
    public static final String imagesUrl = assetsBaseUrl + "images/";
    public static final String achievementIconsUrl = assetsBaseUrl + "icons/achievements/";
    public static final String layoutsUrl = assetsBaseUrl + "layouts/";
    public static final String librariesUrl = assetsBaseUrl + "libraries/";
    public static final String projectIconsUrl = assetsBaseUrl + "projects/%s/icons/";
    public static final String projectIconsRootUrl = assetsBaseUrl + "projecticons/";
    public static final String menuIconsUrl = assetsBaseUrl + "icons/menu/";

    /**
     * Both flags are constant false, so setBaseUrl always takes its normalizing branch.
     */
    public static boolean shouldUseDefaultHost()
    {
        return false;
    }
    public static boolean isDebugMode(){ return false; }

    public static void setBaseUrl(String newUrl) {
        if (shouldUseDefaultHost()) {
            baseUrl = defaultApiUrl;
        } else {
            // Appends a trailing slash when it is missing, so "h/api" becomes "h/api/" and
            // endpoint paths join cleanly; a null newUrl throws NullPointerException.
            baseUrl = !newUrl.endsWith("/") ? newUrl + "/" : newUrl;
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getDefaultBaseUrl() {
        return defaultApiUrl;
    }

	public static String getAchievementPageUrl() {
		return baseUrl + "Achievement/AchievementPage";
	}
	
	public static String getAddProfileScanUrl() {
		return baseUrl + "Tracking/AddProfileScan";
	}
	
	/**
	 * Built on defaultApiUrl, so the result does not change when setBaseUrl switches hosts.
	 */
	public static String getBuildDetailsUrl() {
		return defaultApiUrl + "Build/Details";
	}
	
	public static String getCommentAddImageUrl() {
		return baseUrl + "Comment/AddImage";
	}
	
	public static String getCommentAddUrl() {
		return baseUrl + "Comment/Add";
	}
	
	public static String getCommentDeleteUrl() {
		return baseUrl + "Comment/Delete";
	}
	
	public static String getCommentGalleryUrl() {
		return baseUrl + "Comment/Gallery";
	}
	
	public static String getCommentReportUrl() {
		return baseUrl + "Comment/Report";
	}
	
	public static String getCommentThreadUrl() {
		return baseUrl + "Comment/Thread";
	}
	
	public static String getConversationsUrl() {
		// The trailing '?' means the caller appends the query string directly.
		return baseUrl + "Messaging/Conversations?";
	}
	
	public static String getCreateFileTokenUrl() {
		return baseUrl + "Document/CreateFileToken";
	}
	
	public static String getDeviceTechnicalReportUrl() {
		return baseUrl + "DeviceTechnicalReport/SendReport";
	}
	
	public static String getDocumentFileUrl() {
		// The caller appends the token value right after 'token='.
		return baseUrl + "Document/GetFile?token=";
	}
	
	public static String getEmailDocumentUrl() {
		return baseUrl + "Email/Document";
	}
	
	public static String getEmailNotesUrl() {
		return baseUrl + "Email/Notes";
	}
	
	public static String getEmailRiskReportUrl() {
		return baseUrl + "Email/RiskReport";
	}
	
	public static String getInteractiveAddAnswerUrl() {
		return baseUrl + "InteractiveSession/AddAnswer";
	}
	
	public static String getInteractiveAddCommentUrl() {
		return baseUrl + "InteractiveSession/AddComment";
	}

	public static String getInteractiveUpdateUrl() {
		return baseUrl + "InteractiveSession/Update";
	}

    public static String getInteractiveSessionAllUrl()
    {
        return baseUrl + "InteractiveSession/All";
    }
    
    public static String getAqsDetailsUrl() {
		return baseUrl + "InteractiveSession/GetDetailsAboutAAQs";
	}
	
	public static String getKioskPrintJobUrl() {
		return baseUrl + "Kiosk/CreatePrintJob";
	}
	
	public static String getLanguagesUrl() {
		return baseUrl + "Language/All";
	}
	
	public static String getLeaderboardAllByPointsUrl() {
		return baseUrl + "Leaderboard/AllByPoints";
	}
	
	public static String getLeaderboardTopTenUrl() {
		return baseUrl + "Leaderboard/TopTen";
	}
	
	public static String getLinkedInIdUrl() {
		return baseUrl + "SocialMedia/LinkedInId";
	}
	
	public static String getMessageAllUrl() {
		// Takes two %s values: the receiver id first, then further query text after the '&'.
		return baseUrl + "Message/All?receiverId=%s&useNativeSend=true&%s";
	}

    public static String getMessageConversationsUrl()
    {
        return baseUrl + "Message/Conversations?";
    }

	public static String getNotificationAllUrl() {
		return baseUrl + "Notification/All";

    }
    public static String getChatUrl() {
        // Takes three %s values: a parameter name, its value, then further query text.
        return baseUrl + "Messaging/Chat?%s=%s&%s";

    }
	
	public static String getNotificationDetailsUrl() {
		return baseUrl + "Notification/Details";
	}
	
	public static String getNotificationLegacyUrl() {
		return baseUrl + "Notification/Legacy";
	}
	
	public static String getNotificationRecordViewUrl() {
		return baseUrl + "Notification/RecordView";
	}
	
	public static String getNotificationRegisterUrl() {
		return baseUrl + "Notification/Register";
	}
	
	public static String getNotificationUnregisterUrl() {
		return baseUrl + "Notification/Unregister";
	}
	
	public static String getPageDetailsUrl() {
		return baseUrl + "Page/Details";
	}
	
	public static String getPollingClientSessionsUrl() {
		return baseUrl + "Polling/ClientSessions";
	}
	
	public static String getPollingCurrentQuestionUrl() {
		return baseUrl + "Polling/CurrentQuestion";
	}
	
	public static String getPollingSubmitAnswerUrl() {
		return baseUrl + "Polling/SubmitAnswer";
	}

    public static String getProfileStorageSyncUrl()
    {
        return baseUrl + "ProfileStorage/Sync";
    }

    public static String getProfileAllUrl() {
		return baseUrl + "Profile/All";
	}
	
	public static String getProfileDetailsUrl() {
		return baseUrl + "Profile/Details";
	}
	
	public static String getProfileEditNotificationCategoriesUrl() {
		return baseUrl + "Profile/EditNotificationCategories?";
	}
	
	public static String getProfileEditPrivacyUrl() {
		return baseUrl + "Profile/EditPrivacy?";
	}
	
	public static String getProfileEditUrl() {
		// Ends in '&' after a fixed flag, so callers can add more parameters without a separator.
		return baseUrl + "Profile/Edit?useJsScroll=true&";
	}
	
	public static String getProfileEulaUrl() {
		return baseUrl + "Profile/Eula?";
	}
	
	public static String getProfileFilterUrl() {
		return baseUrl + "Profile/Filter";
	}
	
	public static String getProfileImageUrl() {
		return baseUrl + "Profile/ProfileImage";
	}
	
	public static String getProfileIsValidUrl() {
		return baseUrl + "Profile/IsValid";
	}
	
	public static String getProfileLoginQueryUrl() {
		return baseUrl + "Profile/Login?";
	}

    public static String getProfileLoginUrl() {
        return baseUrl + "Profile/Login";
    }
	
	public static String getProfileLogoutUrl() {
		return baseUrl + "Profile/Logout";
	}
	
	public static String getProfilePageUrl() {
		return baseUrl + "Profile/Page";
	}
	
	public static String getProfileScansForTemplateUrl() {
		return baseUrl + "Tracking/ProfileScansForTemplate";
	}
	
	public static String getProfileScansUrl() {
		return baseUrl + "Tracking/ProfileScans";
	}
	
	public static String getProfileUnfilledUrl() {
		return baseUrl + "Profile/Unfilled?";
	}
	
	/**
	 * Also built on defaultApiUrl, so it reaches the default host even after setBaseUrl.
	 */
	public static String getProjectApiAddressLegacyUrl() {
		return defaultApiUrl + "Project/ApiAddressLegacy";
	}
	
	public static String getPublicIdFromBadgeRefUrl() {
		return baseUrl + "Profile/PublicIdFromBadgeRef";
	}
	
	public static String getQuestionAddUrl() {
		return baseUrl + "Question/Add";
	}
	
	public static String getRecoverAccessCodeUrl() {
		return baseUrl + "Profile/RecoverAccessCode";
	}
	
	public static String getRemoveScanUrl() {
		return baseUrl + "Tracking/RemoveScan";
	}
	
	public static String getSessionResultsUrl() {
		// %d needs an integer, e.g. String.format(url, 7, "q") gives "...Results?sessionId=7&q";
		// passing a String for %d throws IllegalFormatConversionException.
		return baseUrl + "InteractiveSession/Results?sessionId=%d&%s";
	}
	
	public static String getSetVoteUrl() {
		return baseUrl + "InteractiveSession/SetVote";
	}
	
	public static String getStatAddUrl() {
		return baseUrl + "Stat/Add";
	}
	
	public static String getSubmissionFormAddUrl() {
		return baseUrl + "SubmissionForm/Add";
	}
	
	public static String getTopicUrl() {
		// The path itself is the first %s, so the caller chooses the endpoint; the topicId value
		// and extra query text fill the next two.
		return baseUrl + "%s?topicId=%s&%s";
	}
	
	public static String getTwitterSearchUrl() {
		return baseUrl + "Twitter/Search";
	}

	public static String getUpdateMajorUrl() {
		return baseUrl + "Update/Major";
	}

	public static String getUpdateMinorUrl() {
		return baseUrl + "Update/Minor";
	}

}
