/*
 * Shows a fixed privacy policy as HTML in a WebView, under a title and a back button, with the
 * status bar styled through ImmersionBar. onCreate styles the bar, wires the back button, builds
 * the whole page in one StringBuffer (a head with charset tags, an inline style block, then the
 * policy text) and loads it as data with no base URL. The back button always finishes the
 * activity, but first calls getAdsUtil().DisplayAds unless the stored "buy" preference is exactly
 * 1. onDestroy then clears the WebView cache.
 */
package www.com.myv2rng.socce.app.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_privacy.*
import www.com.myv2rng.socce.app.R
import www.com.myv2rng.socce.app.extension.getAdsUtil
import www.com.myv2rng.socce.app.extension.getDefaultDPreference

/**
 * Declares no fields. Every view is reached through the synthetic properties of activity_privacy,
 * so the layout must contain views with the ids title_tv_pv, back and pri_webview, or the first
 * access to the missing one fails at run time.
 */
class PrivacyAct : AppCompatActivity() {
    /**
     * Runs on every creation, including recreation after a configuration change.
     * savedInstanceState is only passed on to super, so the page string is rebuilt and reloaded
     * each time rather than restored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate comes first so that AppCompatActivity is set up before the content view
        // is set and before the status bar is configured for this activity.
        super.onCreate(savedInstanceState)
        // Must come before every synthetic view access below. Those properties look views up in
        // the content view set here, so using them earlier would find nothing and throw.
        setContentView(R.layout.activity_privacy)
        // ImmersionBar.with(this) binds the builder to this activity, and reset() drops any bar
        // settings it already held. The chain then sets the colour and font, and init() applies
        // them. fitsSystemWindows(true) keeps the layout from drawing under the status bar, which
        // is why a bar colour is given alongside it. The HTML body background below is written
        // separately as #091236, so the page and the bar are coloured in two places.
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
            .statusBarColor(R.color.c_091236)
            .statusBarDarkFont(false)   //状态栏字体为亮色
            .init()

        // The title text comes from string resource ts_pp at run time, so any text set on
        // title_tv_pv in the layout is overwritten here.
        title_tv_pv.setText(R.string.ts_pp)
        // Both branches end in finish(); the only difference is whether DisplayAds runs first.
        // This listener is attached only to the back view. The class does not override system back
        // handling, so a system back press closes the screen through the default path without this
        // check or the ad call.
        back.setOnClickListener {
            // getPrefInt returns -1 when "buy" was never stored, so only an exact stored 1 skips
            // the ad call. For example, a stored 1 closes the screen directly, a stored 0 calls
            // DisplayAds and then closes, and a missing key reads -1 and also calls DisplayAds
            // before closing.
            if (getDefaultDPreference().getPrefInt("buy", -1) == 1) {
                // With "buy" equal to 1, the screen closes without any other call.
                finish()
            } else {
                // DisplayAds receives this activity while it is still running, because finish() is
                // only reached after this call returns.
                getAdsUtil().DisplayAds(this)
                // finish() only asks for the activity to close. Destruction follows later, and
                // that is when onDestroy clears the WebView cache.
                finish()
            }
        }

        //html代码
        var buf = StringBuffer()
        // The chained appends work because each StringBuffer.append returns the same buffer. The
        // parts go in this order: the head meta tags, the style block that closes the head and
        // opens the body, the content div, and the closing body and html tags; toString() below
        // joins them into one string. The style block sets a 12px body font and a background
        // colour, plus text colours for the content div, for its h2 and strong elements, and for
        // links inside its paragraphs. The markup is plain literal text with nothing inserted at
        // run time, so it needs no escaping. The utf-8 meta charset matches the encoding passed to
        // the WebView below, which the curly quotes and dashes in the policy text rely on.
        buf.append("<html><head><meta http-equiv='content-type' content='text/html; charset=utf-8'>")
            .append("<meta charset='utf-8'  content='1'>")
            .append(
                "<style type=\"text/css\">\n" +
                        "      body {\n" +
                        "        font-size: 12px;\n" +
                        "        background: #091236;\n" +
                        "      }\n" +
                        "      h1{\n" +
                        "        color: #fff;\n" +
                        "      }\n" +
                        "      .content{\n" +
                        "        color: #dfdfdf;\n" +
                        "      }\n" +
                        "      .content h2,.content strong{\n" +
                        "        color: #fff;\n" +
                        "      }\n" +
                        "      .content p a{\n" +
                        "        color: #58FD6E;\n" +
                        "      }\n" +
                        "    </style></head><body >"
            )
            .append(
                "<div class=\"content\">\n" +
                        "      <p>You have legitimate concerns about privacy and therefore we expressly describe all processing of personal data\n" +
                        "        done by us. We want you to understand what limited information we collect and what may happen to that\n" +
                        "        information when you use any of the GeckoVPN Services.</p>\n" +
                        "      <p>This document (hereinafter – the “Privacy Policy”) explains the privacy rules applicable to all information\n" +
                        "        collected or submitted when you access, install or use the GeckoVPN Services.</p>\n" +
                        "      <p>Our top priority is customer data security. Operating under the jurisdiction of Panama allows us to guarantee\n" +
                        "        our no logs policy. We process only minimal user data – only as much as it is absolutely necessary to maintain\n" +
                        "        our services.</p>\n" +
                        "      <p>All definitions and capitalized words used in this Privacy Policy are defined in our <a href=\"https://policy-host.example/template/TermsOfService.html\" tppabs=\"https://policy-host.example/template/TermsOfService.html\">Terms\n" +
                        "          of Service.</a></p>\n" +
                        "      <p>By visiting GeckoVPN website, by submitting your personal data to GeckoVPN, also by accessing, installing and/or\n" +
                        "        using the GeckoVPN Services you confirm that you have read this Privacy Policy and that you enter into legally\n" +
                        "        binding relationship with GeckoVPN (hereinafter – „GeckoVPN“, „we“ or “us”), as well as you agree to be bound by\n" +
                        "        this Privacy Policy. If you disagree with the rules of this Privacy Policy, please do not use the GeckoVPN\n" +
                        "        Services.</p>\n" +
                        "      <p>If you have any questions about this Privacy Policy or your privacy, please contact us by email <a href=\"mailto:contact@privacy-desk.example\">contact@privacy-desk.example</a>.</p>\n" +
                        "      <h2>Processing of your data</h2>\n" +
                        "      <p>GeckoVPN processes user data only to a very limited scope – only as much as it is absolutely required for\n" +
                        "        provision of the GeckoVPN Services, processing of payments for the GeckoVPN Services, as well as functioning of\n" +
                        "        the GeckoVPN website and mobile applications.</p>\n" +
                        "      <p>Personal data is processed by GeckoVPN automatically and manually. Unless expressly noted otherwise, GeckoVPN or\n" +
                        "        a designated subsidiary in your country shall act as the responsible personal data controller for any data\n" +
                        "        processed. GeckoVPN uses third party data processors only for processing of payment data, and basic website\n" +
                        "        analytics.</p>\n" +
                        "      <p>GeckoVPN guarantees a strict no-logs policy for GeckoVPN services, meaning that your activities using GeckoVPN\n" +
                        "        Services are provided by automated technical process, are not monitored, recorded, logged, stored or passed to\n" +
                        "        any third party. We do not store connection time stamps, session information, used bandwidth, traffic logs, IP\n" +
                        "        addresses or other data. From the moment a GeckoVPN user turns on the GeckoVPN software, their Internet data\n" +
                        "        becomes encrypted. Any online traffic coming from user’s device is no longer visible to ISP, third-party\n" +
                        "        snoopers or cyber criminals. Further, GeckoVPN have a strict no logs policy when it comes to seeing user\n" +
                        "        activity online: GeckoVPN is based in Panama, which does not require data storage.</p>\n" +
                        "      <p>Anyone may browse our website, install GeckoVPN application and mobile applications without signing up for the\n" +
                        "        GeckoVPN Services, however the functionality of the GeckoVPN Services will be very limited or absent. If you want\n" +
                        "        to engage full functionality of the GeckoVPN Services, you need to create a user account and provide basic\n" +
                        "        personal data indicated below.</p>\n" +
                        "      <p>If you choose to create a user account, you must provide the following basic information:</p>\n" +
                        "      <ul>\n" +
                        "        <li><strong>Email address</strong>. We ask for your email address and password as part of your registration.\n" +
                        "          That ensures that we can communicate with you when we have any exciting announcements to make, service\n" +
                        "          updates to advise or errors to report. Valid email address is also needed to retrieve a lost password and to\n" +
                        "          make a VPN connection.</li>\n" +
                        "        <li><strong>Payment data</strong>. In addition to the conventional payment methods, such as PayPal or credit\n" +
                        "          card, users can buy GeckoVPN service with cryptocurrency. Our payment processing partners process basic\n" +
                        "          billing information for payment processing and refund requests.</li>\n" +
                        "      </ul>\n" +
                        "      <p>You must maintain this information current, truthful, complete and accurate. You warrant that you are\n" +
                        "        authorized to provide such information. You authorize us to verify your information at any time. If it is found\n" +
                        "        to be untrue, inaccurate, not current or incomplete, we retain the right, in our sole discretion, to suspend or\n" +
                        "        terminate your user account and your access to the GeckoVPN Services.</p>\n" +
                        "      <p>In order to maintain the VPN service, the GeckoVPN also processes limited technical information, which\n" +
                        "        sometimes may be considered personal data. This information is used for improving the functionality and\n" +
                        "        usability of our website and GeckoVPN Services. If you decide not to provide this limited information, we may\n" +
                        "        not be able to provide you with the full scope of the GeckoVPN Services. Said information may also include:</p>\n" +
                        "      <ul>\n" +
                        "        <li><strong>Server load information</strong>. We monitor the server performance in order to recommend the most\n" +
                        "          suitable servers to our customers.</li>\n" +
                        "        <li><strong>Customer service information</strong>. GeckoVPN stores inquiries and communications with users\n" +
                        "          through the Contact Us and Community Area pages, unless a user requests to delete the conversation.</li>\n" +
                        "        <li><strong>Cookies</strong>. GeckoVPN uses a few types of different cookies to improve the user experience on\n" +
                        "          the website, such as:</li>\n" +
                        "        <ul>\n" +
                        "          <li>Google Analytics for statistical assessment and website performance improvement;</li>\n" +
                        "          <li>Affiliate cookies to identify the customers referred to the Site by our partners, so that we can grant\n" +
                        "            the referrers with commissions;</li>\n" +
                        "          <li>Cookies for personalizing the content of the Site for users, such as setting the default language.</li>\n" +
                        "        </ul>\n" +
                        "      </ul>\n" +
                        "      <p>You can set up warnings for every time the Site places a cookie in your browser, or you can choose to disable\n" +
                        "        all cookies. You can do both through your browser settings. Since each browser has a different procedure for\n" +
                        "        managing cookies, look at your browser’s Help Menu to learn the correct way to do it.</p>\n" +
                        "      <p>Alternatively, you can disable all cookies by visiting the Network Advertising Initiative <a>Opt\n" +
                        "          Out page</a> or by using the <a>Google Analytics Opt Out\n" +
                        "          Browser add-on</a>. Please note that choosing to disable cookies may negatively affect some of the features\n" +
                        "        that make your Site experience more efficient.</p>\n" +
                        "      <h2>Personal data of underage persons</h2>\n" +
                        "      <p>Persons younger than 18 shall not use the GeckoVPN Services and provide any personal data to us without the\n" +
                        "        supervision of the parents or guardians. GeckoVPN shall never knowingly collect personal information from\n" +
                        "        persons younger than 18, and shall not disclose such personal data to third parties without the consent. Based\n" +
                        "        on the above, it is presumed that any person using the GeckoVPN Services and supplying personal data to us is at\n" +
                        "        least 18 years of age. If a person younger than 18 years old or a person, supplying wrongful data, become known\n" +
                        "        to GeckoVPN, such person and all their data may be immediately and without any notice withdrawn by suspending\n" +
                        "        their access to GeckoVPN Services.</p>\n" +
                        "      <h2>Grounds for data processing</h2>\n" +
                        "      <p>Your personal data is processed for the purpose of providing you the best GeckoVPN services under the legal\n" +
                        "        basis of performance of the contract between you and GeckoVPN, as provided in our <a href=\"https://policy-host.example/template/TermsOfService.html\" tppabs=\"https://policy-host.example/template/TermsOfService.html\">Terms\n" +
                        "          of Service</a>.</p>\n" +
                        "      <p>GeckoVPN may process your personal data (email address) for direct marketing purposes in the following cases:\n" +
                        "        when we obtain your consent to such processing (the legal basis for processing, in this case, is your consent)\n" +
                        "        or when applicable law permits us to contact you without a separate consent (under the legal basis of a\n" +
                        "        legitimate interest).</p>\n" +
                        "      <h2>Your personal data protection rights</h2>\n" +
                        "      <p>You may request us to inform you about the personal data that we have collected about you, to request any\n" +
                        "        changes or correction of inaccurate information, to object to certain processing of personal data (e.g. for\n" +
                        "        marketing purposes), to provide you with a copy of your personal data in a structured, commonly used and\n" +
                        "        machine-readable format, to transmit (if technically feasible) your personal data to another controller, or to\n" +
                        "        erase your personal data. You also may request to restrict the processing of your personal data (when there is\n" +
                        "        a legal basis for that). In cases where your personal data is processed on a separate consent basis, you have\n" +
                        "        the right at any time to withdraw your consent to the processing of your personal data.</p>\n" +
                        "      <p>If you disagree with your data processing by GeckoVPN, you are free not to use the GeckoVPN Service, and to\n" +
                        "        discontinue using it at any time. You may request us to discontinue processing of your personal data, in which\n" +
                        "        case your data will be processed only as much as it is necessary to effect the discontinuation of your use of\n" +
                        "        the GeckoVPN Services (e.g., final settlement, or deleting all personal data based on your email address), or\n" +
                        "        finalizing other GeckoVPN’s legal relationship with you (e.g. accounting, invoicing, processing refunds).</p>\n" +
                        "      <p>Due to technical reasons (such as backup copies of the databases) your personal data may be finally deleted\n" +
                        "        only within 60 days or longer, if it is mandated by the statutory requirements.</p>\n" +
                        "      <p>If you wish to use the GeckoVPN Services again, you will have to accept and agree to this Privacy Policy anew.</p>\n" +
                        "      <h2>Term for storing personal data</h2>\n" +
                        "      <p>GeckoVPN stores limited personal data for the whole period when the GeckoVPN Services are used and for no longer\n" +
                        "        than 2 years after last use of the App and/or the Services.</p>\n" +
                        "      <h2>Other Terms</h2>\n" +
                        "      <p>Your data is processed under the jurisdiction of the Republic of Panama. If the data is processed by a\n" +
                        "        designated subsidiary in your country, then the domestic law of your country may be applicable at our\n" +
                        "        discretion.</p>\n" +
                        "      <p>GeckoVPN would like to remind you that you are yourself responsible for the security of your data. We ask you\n" +
                        "        to be careful when using and storing personal data containing files on your devices, as well as the devices\n" +
                        "        itself. Please ensure that nobody accesses and uses your devices without your consent.</p>\n" +
                        "      <p>You shall be extra careful and not disclose your personal information to unrelated third parties, since such\n" +
                        "        information may be used in different ways and against your interests, including activities such as fraud,\n" +
                        "        invasion of privacy, identity theft, etc.</p>\n" +
                        "      <p>In order to ensure security of the personal data, GeckoVPN employs various administrative, technical and\n" +
                        "        physical security measures, however it is your responsibility to exercise caution and reason when using the\n" +
                        "        GeckoVPN Services. You will be personally responsible if such action violates any third party’s privacy or any\n" +
                        "        other rights, or any applicable law. Under no circumstances, GeckoVPN is liable for the consequences of your\n" +
                        "        unlawful activities, your willful and negligent activities violating applicable laws or third party rights, as\n" +
                        "        well as any circumstances, which may not have been reasonably controlled or foreseen.</p>\n" +
                        "      <p>This Privacy Policy may be modified and updated at any time, at our sole discretion, for any or no reason, and\n" +
                        "        without liability, as indicated below. The date of the most current wording of the Privacy Policy is indicated\n" +
                        "        at the top of the text. We ask all users to ensure that they are familiar with the most current wording of the\n" +
                        "        Privacy Policy. The amendment of the Privacy Policy may be communicated to you by sending an email and/or by\n" +
                        "        publishing the updated Privacy Policy on the GeckoVPN website. Please consider reviewing the Privacy Policy each\n" +
                        "        time you use the GeckoVPN Services. Updates of the Privacy Policy come into force as of the moment when they are\n" +
                        "        published.</p>\n" +
                        "      <p>You may not assign or transfer your rights or obligations under this Privacy Policy to any third party.</p>\n" +
                        "      <p>Please contact us by email at <a href=\"mailto:contact@privacy-desk.example\">contact@privacy-desk.example</a> if you have any\n" +
                        "        questions on our Privacy Policy or you want to enforce any of your rights related to your privacy.</p>\n" +
                        "      <p>The last update of this Privacy Policy was made on April 13, 2020.</p>\n" +
                        "    </div>"
            )
            .append(
                "</body></html>"
            )

        // Sets the encoding the WebView falls back to when a page declares none. This page
        // declares utf-8 in its meta tag and again in the load call below, so all three agree and
        // the non-ASCII punctuation in the text shows as written rather than as mis-decoded bytes.
        pri_webview.settings.setDefaultTextEncodingName("utf-8")
        // loadDataWithBaseURL takes the markup as it is, whereas loadData would need characters
        // such as the '#' in the CSS colours percent-encoded. A null base URL means relative links
        // could not resolve, but every href in the page is an absolute https or mailto address.
        // The null history URL leaves no distinct history entry. The !! throws only if pri_webview
        // is null, which cannot happen once the layout provides that view.
        pri_webview!!.loadDataWithBaseURL(null, buf.toString(), "text/html", "utf-8", null)
    }

    /**
     * Runs when the activity finishes after the back button and also when the system destroys it.
     * It is the only cleanup this class performs.
     */
    override fun onDestroy() {
        super.onDestroy()
        // clearCache(true) deletes the WebView resource cache, including its files on disk. That
        // cache belongs to the application and is shared by all of its WebViews rather than held
        // by this one view. The page itself comes from a string, so clearing the cache does not
        // stop it from loading on the next visit.
        pri_webview.clearCache(true)
    }
}
