/*
 * Shows a fixed terms-of-service text in a WebView with a dark colour scheme, with nothing fetched
 * from the network. onCreate styles the status bar through ImmersionBar, wires the back icon, sets
 * the title, builds one HTML document in memory and hands it to the WebView as a data string. The
 * back icon reads the integer preference "buy" and, unless it equals 1, calls DisplayAds before
 * the screen closes. onDestroy clears the WebView's cache. The two lifecycle methods share nothing
 * but the WebView, which each looks up again by the id ter_webview.
 */
package www.com.myv2rng.socce.app.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar

import www.com.myv2rng.socce.app.R
import www.com.myv2rng.socce.app.extension.getAdsUtil
import www.com.myv2rng.socce.app.extension.getDefaultDPreference

/**
 * Screen that holds no fields of its own: the layout, the preference store and the ads helper are
 * all reached through lookups inside each callback, so every view access goes back through
 * findViewById. Two paths close the screen. The back icon in the layout runs the preference check
 * below. The system back action is not routed through that listener, because onBackPressed is not
 * overridden here, so it closes the activity without reading "buy".
 */
class TermsAct : AppCompatActivity() {

    /**
     * Runs the whole setup in one pass: layout, status bar, click handler, title, then HTML
     * assembly and loading. The order matters only at the start. setContentView has to come before
     * any findViewById or ImmersionBar call, because both work on the inflated view tree. After
     * that the steps do not depend on each other. savedInstanceState is passed up and never read,
     * so after a rotation or recreation the page is built and loaded again from scratch rather
     * than restored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass call has to come first so that AppCompat can set up its delegate and
        // theme before the layout is inflated by the next line.
        super.onCreate(savedInstanceState)
        // Inflates activity_terms, which must contain the ids back, title_tv_ts and ter_webview.
        // Each later findViewById assumes the view exists and has the stated type, so a layout
        // without one of them makes that lookup fail at runtime.
        setContentView(R.layout.activity_terms)

        // Builds the status bar settings on an ImmersionBar instance tied to this activity. The
        // calls inside apply only record options. Nothing reaches the window until init() runs at
        // the end, so any new option has to be added above init() to have any effect.
        ImmersionBar.with(this).apply {
            // Clears whatever ImmersionBar options were already recorded for this activity, so
            // only the options set below are applied, and none left over from an earlier call for
            // the same window.
            reset()
            // Keeps the content laid out below the status bar instead of drawing under it, so the
            // title row and the back icon are not covered when the bar is coloured.
            fitsSystemWindows(true)
            // The colour is given as a resource id. Its value lives in the resources, not here,
            // and the CSS body background further down is written separately as a literal hex
            // value. Changing one does not change the other, so the status bar and the page
            // background have to be kept in step by hand.
            statusBarColor(R.color.c_091236)
            // false asks for light status bar icons and text, which suits the dark colour set on
            // the line above. Passing true would switch to dark icons.
            statusBarDarkFont(false)
            // Applies every option recorded above to the window. It must stay the last call in the
            // block, because options set after it are not applied by this call.
            init()
        }

        // The handler always finishes the activity. The only difference between its two branches
        // is whether DisplayAds is called first. `this` inside the lambda still refers to the
        // activity, because a Kotlin lambda has no receiver of its own here, so both the
        // preference lookup and the ads call get the activity as their context.
        findViewById<ImageView>(R.id.back).setOnClickListener{
            // getPrefInt returns -1 when "buy" has never been stored, so a missing key takes the
            // else branch just as 0 or 2 would. Only a stored value of exactly 1 skips the ads
            // call. For example, a stored 1 closes the screen at once, while an empty store gives
            // -1 != 1 and reaches DisplayAds.
            if(getDefaultDPreference(this).getPrefInt("buy", -1) == 1){
                // With "buy" equal to 1 the screen is closed right away, and nothing from
                // getAdsUtil is touched.
                finish()
            }else{
                // DisplayAds is handed the activity and then finish() runs at once in the same
                // handler. The ads call therefore has to start whatever it does without waiting
                // for this screen, since the activity begins finishing straight after the call
                // returns.
                getAdsUtil(this).DisplayAds(this)
                // finish() is repeated in both branches rather than placed after the if, so that
                // each branch reads as complete on its own. Moving it out would not change the
                // order of calls.
                finish()
            }
        }

        // The heading comes from the string resource ts_tv, so it follows the device locale
        // through the resource system. The HTML body below is hard-coded English, so it stays the
        // same in every locale.
        findViewById<TextView>(R.id.title_tv_ts).setText(R.string.ts_tv)

        // Holds the page while its three parts are appended: head with meta tags and CSS, body
        // content, and closing tags. Nothing else writes to it, and it is read once, through
        // toString() when the page is loaded.
        val strBuffer = StringBuffer()
        // The chain has four appends, and their order forms a complete document: the opening html
        // and head with a charset meta tag, the style block that also closes head and opens body,
        // the content div in a Kotlin raw string (where quotes and curly punctuation need no
        // escaping), and the closing body and html tags. In the CSS, plain text is 12px and light
        // grey inside .content, h1, h2 and strong are white, and only links inside paragraphs of
        // .content get their own colour. The h1 in the centred header div is empty, so that div
        // shows no heading. Editing the text means changing only the third append.
        strBuffer
            .append("<html><head><meta http-equiv='content-type' content='text/html; charset=utf-8'>")
            .append("<meta charset='utf-8'  content='1'><style type=\"text/css\">\n" +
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
                    "    </style></head><body >")
            .append("""<div class="text-center"><h1></h1></div>
    <div class="content">
      <p>These terms of service (the “Terms”) govern your access to and use of GeckoVPN services, therefore we kindly ask you to carefully read them when visiting GeckoVPN website, before you register, download, install and use the GeckoVPN services, which include the GeckoVPN software, GeckoVPN mobile applications and any services that GeckoVPN (“we,” “us,” “our,” or “GeckoVPN”) provides through our software, application or otherwise (all of which collectively are referred as the “GeckoVPN Services”).</p>
      <p>Please note that the Terms constitute a binding legal agreement between you and GeckoVPN. By visiting the website, registering for, installing and/or using the GeckoVPN Services on any platform or device you agree to be bound by these Terms. It is only under these Terms that GeckoVPN allows visitors / users (the “users”) to use GeckoVPN Services. If you do not agree to these Terms or any provisions hereof, please do not install and do not use our software, our mobile application and/or any of our products or services.</p>
      <p>If you are using the GeckoVPN Services on behalf of an organization, you are agreeing to these Terms for that organization and acknowledging that you have the authority to act on behalf of that organization and commit to these Terms on behalf of that organization.</p>
      <p>GeckoVPN Services are transitory digital network communications services, which enhance internet security and privacy. We do not condone any unlawful use of the GeckoVPN Services. GeckoVPN Services shall not be used for any criminal, illicit and illegal acts, and you accept and agree not to violate any law of any jurisdiction that you are originating from and any other applicable law. It is your (user’s) responsibility to know and comprehend any and all relevant laws related to any jurisdiction or venue that concerns you, your actions and your use of GeckoVPN Services.</p>
      <p>GeckoVPN guarantees a strict no-logs policy for GeckoVPN Services, meaning that the GeckoVPN Service is provided by an automated process, and your activities while using it are not monitored, recorded, logged, stored or passed to any third party. We do not store connection timestamps, session information, used bandwidth, traffic logs, IP addresses or other data. However, to limit the number of simultaneous sessions of an active user, an algorithm keeps their username and the timestamp of the last session status while the session is active. This data is wiped within 15 minutes after the session is terminated.</p>
      <p>Only basic payment information is processed through our payment service providers (e.g. Stripe, Credorax, Adyen, Payssion, etc.) and payment processing partners authorized to provide services within respective country.</p>
      <p>By using GeckoVPN Services, you agree to the whole GeckoVPN Terms of Service including all said general provisions incorporated by reference.</p>
      <p>GeckoVPN may modify the Terms from time to time. The Terms are binding from the time that they are updated on our website. It is your responsibility to check and read current Terms periodically. The amendment of Terms may be communicated to you by sending an email and/or by publishing the updated Terms on the GeckoVPN website.</p>
      <p>If you have questions or concerns regarding these Terms please contact us at <a href="mailto:admin@vpn-support.example"> admin@vpn-support.example.</a>.</p>
      <h2>Our services</h2>
      <p>GeckoVPN Services are transitory digital network communications services, which enhance internet security and privacy. At your individual request and at your sole discretion we automatically provide unsupervised and non-monitored data conduit – virtual private network (VPN) connection – for your exclusive use, at your own risk and responsibility. You are solely and exclusively responsible for the use of the GeckoVPN Services. GeckoVPN will not be liable in any way or form for actions done by its users including criminal liability and civil liability for harm executed or not executed. GeckoVPN liability is further limited by other provisions of these Terms.</p>
      <p>We grant you a permission to use the GeckoVPN Services subject to the restrictions set forth in these Terms. Your use of the GeckoVPN Services is at your own risk. The GeckoVPN Services may be modified, updated, interrupted or suspended at any time without notice or liability. We do not bear any liability for any harm or other adverse consequences to you, caused by this. GeckoVPN, its owners, employees, agents and others that are involved with the GeckoVPN services are not in any way or form liable for any harm of any kind executed or not executed, resulting from or arising through or from the use of any account registered with GeckoVPN services.</p>
      <p>GeckoVPN allows a maximum of six simultaneous connections per account. That includes proxy connections, and each of them counts as a separate slot.</p>
      <p>GeckoVPN guarantees a 99.9% service uptime. In any event, GeckoVPN shall not be liable for any loss, monetary or non-monetary harm beyond what the client paid to GeckoVPN, and this shall not include attorney fees or court costs irrespective of any laws or statutes that prescribe otherwise.</p>
      <p>GeckoVPN collects and processes very limited user data. Further information about user data processing is provided in the Privacy Policy and User Data section of the Terms.</p>
      <h2>No-logs policy</h2>
      <p>GeckoVPN guarantees a strict no-logs policy for GeckoVPN Services, meaning that the GeckoVPN Service is provided by an automated process, and your activities while using it are not monitored, recorded, logged, stored or passed to any third party. We do not store connection timestamps, session information, used bandwidth, traffic logs, IP addresses or other data. However, to limit the number of simultaneous sessions of an active user, an algorithm keeps their username and the timestamp of the last session status while the session is active. This data is wiped within 15 minutes after the session is terminated.</p>
      <p>GeckoVPN does not condone or endorse any unlawful, illicit, criminal or fraudulent activities perpetrated by using the GeckoVPN Services. Therefore, GeckoVPN reserves the right to suspend or terminate an account in case any violation of the Terms of Service becomes apparent. As GeckoVPN protects and respects customer privacy, it does not log or track their activity in any way. However, in the eventuality that GeckoVPN would find out about an offense outside of those means (i.e., a customer would notify GeckoVPN of them having done so), it would have the right to suspend or terminate the account.</p>
      <h2>Intellectual property rights</h2>
      <p>Subject to the terms and conditions of these Terms, we grant you a limited, non-exclusive, personal, non-transferable, non-sublicensable, license to: (1) download and use a copy of the GeckoVPN software; and (2) use the GeckoVPN Services, including, without limitation, the products and services made available on or through the GeckoVPN software or our website. No other right or license of any kind is granted to you hereunder with respect to the GeckoVPN Services. The license provided herein is effective until terminated. This license automatically terminates if you fail to comply with these Terms.</p>
      <p>The GeckoVPN Services, including, but not limited to, the GeckoVPN software, mobile application and all other items, are owned and copyrighted by GeckoVPN, and are protected worldwide. We retain all right, title and interest in and to the GeckoVPN Services and any portion thereof, including, without limitation, all copyrights, trademarks, service marks, trade secrets and other intellectual property rights. You shall not take any action to jeopardize, limit or interfere in any manner with our ownership of and rights with respect to the GeckoVPN Services. All rights are reserved unless otherwise noted.</p>
      <h2>Minors</h2>
      <p>GeckoVPN Services may be used by persons aged at least 18 years old. You are disallowed to connect and use the GeckoVPN Services if you are a minor, a competitor of our business, if you have been or are prohibited to access the GeckoVPN Services, or if your account has been suspended or closed due to any reason.</p>
      <h2>Payments</h2>
      <p>GeckoVPN Services are subscribed on a service period basis. You choose the service period and the payment method yourself when you sign up for the GeckoVPN Services. The GeckoVPN app for any platform or operating system supported by GeckoVPN can be downloaded free of charge. Users will have to purchase a paid subscription from GeckoVPN to connect to the GeckoVPN Service, except in the case of a limited free trial or certain coupon offers.</p>
      <p>Your service will automatically be renewed and your chosen payment method will be charged at the end of each service period, repeating the length of the previous service period, unless you decide to cancel your subscription for the GeckoVPN Services.</p>
      <h2>Installment payments</h2>
      <p>GeckoVPN offers an option where its users can split their payment for GeckoVPN’s 3-year plan into three monthly installments instead of paying all at once when signing up. Please note that we apply a nominal interest rate of 17% to the total amount of any Services purchased using an installment payment option. If you choose to pay in installments, your initial payment will occur on the date of purchase. Subsequent payments will be made 30 and 60 days after the purchase date. If the full price is not evenly divisible by 3, your final payment amount will be smaller.</p>
      <p>You must have a valid credit card to use the installment payment option. Any interest, finance charges or fees assessed by the card scheme or bank issuing the payments may also apply. Taxes may apply in certain jurisdictions. When using the installment payment option, you are not allowed to prepay any portion of the remaining balance of your purchase. GeckoVPN reserves the right to cancel the installment payment option at any time under its sole discretion (active subscriptions will remain unaffected). GeckoVPN does not guarantee that the installment payment option will be available to all users or available again after their initial 3-year subscription is over.</p>
      <p>Users that purchased GeckoVPN with installment payments are eligible for a refund within 30 days of their initial payment only. All other terms of our refund policy remain applicable.</p>
      <p>By choosing to pay in installments, you agree to maintain linked to your GeckoVPN account at least one valid credit card that expires no earlier than 20 days after your last payment due date. If we are unable to charge you for any subsequent payments, we will make 3 subsequent attempts to charge the same card. If we still fail to receive any subsequent payments, we will cease providing our Services to you after a given time, depending on which payment failed to reach us: i) if we did not receive the first payment after the initial payment, your funds will be used to render service for 90 days from the date of the purchase; ii) if we did not receive the second payment after the initial payment, your funds will be used to render service for 1 year from the date of the purchase.</p>
      <h2>Refund policy</h2>
      <p>If you wish to claim a refund, you can do so within 30 days following your purchase of GeckoVPN Service. We seek your full satisfaction with our services. However, we would like to troubleshoot an issue you experience first. There are common VPN service configuration issues that may hinder GeckoVPN service for you and we resolve most of user issues encountered.</p>
      <p>Subscriptions purchased via the iTunes/App Store are subject to iTunes/App Store refund policies. This means we cannot grant refunds if you purchased an app through iTunes/App Store – you will have to contact store support for that. Payments made using prepaid cards or gift cards will not be refunded. GeckoVPN cannot refund any purchases made from our resellers (Amazon, BestBuy, StackSocial, etc.). In this case, refunds are handled according to the terms of service of the reseller from which the product was purchased. For payments made in cryptocurrency, the equivalent amount in US Dollars will be refunded in the same cryptocurrency (based on the rate of exchange at the moment of refund).</p>
      <p>You have a right to cancel your account at any time. You can cancel a recurring subscription from your website profile, iTunes/App Store or Google Play Store. Cancelled accounts will not be refunded for the unused part of the ongoing service period.</p>
      <p>GeckoVPN reserves the right to suspend or refuse service to anyone at any time for any reason. No refunds will be considered for accounts terminated for violation of these Terms.</p>
      <h2>Prohibited and restricted uses</h2>
      <p>Your access to and use of the GeckoVPN Services is subject to these Terms and all applicable laws and regulations. We reserve the right, at any time, in our sole discretion, with or without notice, to terminate the accounts of, and block access to the GeckoVPN Services to any users who infringe any applicable laws or these Terms.</p>
      <p>While using the GeckoVPN Services you yourself agree not to, and agree not assist, encourage, or enable others to use the GeckoVPN Services:</p>
      <ul>
        <li>a) for unlawful, illicit, illegal, criminal or fraudulent activities, including but not limited to port scanning, sending spam, sending opt-in email, scanning for open relays or open proxies, sending unsolicited e-mail or any version or type of email sent in vast quantities even if the email is routed through third-party servers, any pop-up launching, use of stolen credit cards, credit card fraud, financial fraud, cryptocurrency fraud, cloaking, extortion, blackmail, kidnapping, rape, murder, sale of stolen credit cards, sale of stolen goods, offer or sale of prohibited, military and dual use goods, offer or sale of controlled substances, identity theft, hacking, pharming, phishing, scraping in any form or scale, digital piracy, intellectual property infringements and other similar activities;</li>
        <li>b) to assault, interfere, gain unauthorized access, deny service in any way or form to any other network, computer or node through GeckoVPN Services;</li>
        <li>c) to exploit children in any way, including audio, video, photography, digital content, etc.;</li>
        <li>d) to upload or distribute in any way files that contain viruses, worms, trojans, corrupted files, or any other similar software or programs that may damage the operation of another’s computer;</li>
        <li>e) to interfere with or attempt to interfere with the proper working of the GeckoVPN Services, any transactions being offered in connection with the GeckoVPN Services or any other activities conducted by us, disrupt our website or any networks connected to the GeckoVPN Services, or bypass any measures we may use to prevent or restrict access to the GeckoVPN Services;</li>
        <li>f) to exploit the GeckoVPN Services in any unauthorized way whatsoever, including, but not limited to, by trespass or burdening network capacity;</li>
        <li>g) to use any robot, spider, scraper, or other automated means to access our website or GeckoVPN Services for any purpose without our prior written permission;</li>
        <li>h) to collect or harvest personal information about other users of the GeckoVPN Services;</li>
        <li>i) to collect or harvest personal data of individuals, without legitimate interest or consent, or in violation of any applicable law;</li>
        <li>j) to take any action that imposes or may impose an unreasonable or disproportionately large load on our infrastructure;</li>
        <li>k) to share any data or other content with any unreasonably large number of persons, including without limitation sending blast communications to a large number of recipients or sharing content with persons you do not know or who do not know you;</li>
        <li>l) to represent that you are the representative or agent of any of the GeckoVPN Services, including any of its functionality;</li>
        <li>m) to incorporate the GeckoVPN Services or any portion thereof into any other program or product;</li>
        <li>n) to copy or reproduce, in any form or by any means, any part of the GeckoVPN Services;</li>
        <li>o) to modify, translate, reverse engineer, decompile, disassemble, or create any derivative works based on the GeckoVPN Services, including any of its files or documentation, or any portion thereof, or determine or attempt to determine any source code, algorithms, methods or techniques embodied in the GeckoVPN application or any portion thereof;</li>
        <li>p) to violate general ethic or moral norms, good customs and fair conduct norms;</li>
        <li>q) to violate any third party’s rights, including any breach of confidence, personal data, copyright or any other intellectual property or proprietary right;</li>
        <li>r) to threaten, stalk, harm, or harass others, or promote bigotry or discrimination;</li>
        <li>s) to attempt to manipulate the GeckoVPN name, services or products;</li>
        <li>t) to solicit or harvest personal information from or communicate with minors;</li>
        <li>u) attempt to gain unauthorized access to the GeckoVPN Services, user accounts, computer systems or networks connected to the GeckoVPN Services through hacking, password mining, brute force or any other means;</li>
        <li>v) to use the GeckoVPN Services for any military purpose, including cyberwarfare, weapons development, design, manufacture or production of missiles, nuclear, chemical or biological weapons;</li>
        <li>w) to otherwise infringe or circumvent these Terms.</li>
      </ul>
      <p>We reserve the right to refuse service, suspend accounts or limit access to the GeckoVPN Services in our sole discretion. Such suspension or access limitation may be implemented by GeckoVPN instantly and without any indication, notice or refund. We may suspend your account for clarification, investigation or request you to explain your actions and provide additional information. If your account has been suspended, you must contact us for further information. We may suspend your user account for a reasonable period of time before we terminate a user account permanently.</p>
      <p>We are under no obligation to enforce the Terms against you. We encourage you to let us know about the violation of these Terms by any GeckoVPN users; however, in case of such violations we may take appropriate action at our sole discretion.</p>
      <h2>User data</h2>
      <p>You agree to read our Privacy Policy, which explains what type of information we collect and what might happen to that information, including, without limitation, how such information is shared and used. Our Privacy Policy contains information that you should review prior to using the GeckoVPN Services. Our Privacy Policy will apply to the information we collect, whether or not you choose to read it.</p>
      <p>We do not log or store any records on user activity using GeckoVPN Services: however, you are required to create a user account in order to use GeckoVPN Services, primarily our VPN services. If you choose to create a user account, you must provide some basic information, specifically: valid email address – to send the GeckoVPN communication, to retrieve a lost password and to make a VPN connection; payment information – we process basic billing information through our payment processing partners for payment processing and refund requests. You must maintain and update this information current, truthful, complete and accurate. You warrant that you are authorized to provide such information. You authorize us to verify your information at any time. If it is found to be untrue, inaccurate, not current or incomplete, we retain the right, in our sole discretion, to suspend or terminate your user account and your access to the GeckoVPN Services.</p>
      <p>You are responsible for maintaining the confidentiality of your GeckoVPN account username and password and for restricting access to your account. You may not share your password or other account access information with any other party, temporarily or permanently, and you agree to accept responsibility for all activities that occur under your account or password, whether or not authorized by you. You agree to immediately notify us of any unauthorized use of your account, username or password, as the case may be.</p>
      <h2>Disclaimer of warranties</h2>
      <p>Reasonable efforts are taken to improve the accuracy and integrity of the GeckoVPN Services, but we are not responsible for downtime, loss of data, corrupt data, service delay, mistakes, out-of-date information, or other errors. Notwithstanding any other provision of these Terms, we reserve the right to change, suspend, remove, or disable access to the GeckoVPN Services, or any functionality comprising a part of the GeckoVPN Services at any time without notice. In no event will we be liable for making these changes. As a registered user in good standing, you may be provided with limited service by GeckoVPN. We do not warrant, and will not have any liability or responsibility for your use of GeckoVPN Services or other the products or services we provide. We may also impose limits on the use of or access to the GeckoVPN Services, for any reason and without notice or liability. Our website, products and services may be unavailable from time to time due to human, digital, mechanical, telecommunication, software, and other failures. We cannot predict or control when such downtime may occur and cannot control the duration of such downtime.</p>
      <p>THE GeckoVPN SERVICES (INCLUDING, WITHOUT LIMITATION, OUR SOFTWARE, MOBILE APPLICATIONS, SERVICES AND WEBSITE) ARE PROVIDED “AS IS” AND WITH ALL FAULTS. WE MAKE NO REPRESENTATION OR WARRANTY WHATSOEVER REGARDING THE COMPLETENESS, ACCURACY, ADEQUACY, SUITABILITY, FUNCTIONALITY, AVAILABILITY, OR OPERATION OF THE GeckoVPN SERVICES. YOU ACKNOWLEDGE THAT WE DO NOT HAVE CONTROL OVER YOUR USE OF THE GeckoVPN SERVICES, AND WE DO NOT WARRANT THE PERFORMANCE OR RESULTS THAT MAY BE OBTAINED THROUGH YOUR USE OF THE GeckoVPN SERVICES. YOU ASSUME ALL RISKS AND RESPONSIBILITY FOR YOUR USE OF THE GeckoVPN SERVICES AND FOR ANY LOSS OF OR ERRORS IN ANY DATA OR INFORMATION. TO THE FULL EXTENT PERMISSIBLE BY APPLICABLE LAW, WE DISCLAIM ALL WARRANTIES, EXPRESS OR IMPLIED, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, AND NON-INFRINGEMENT, AND ANY WARRANTIES ARISING THROUGH COURSE OF DEALING OR USAGE OF TRADE. WITHOUT LIMITING THE FOREGOING, WE NEITHER WARRANT NOR REPRESENT THAT YOUR USE OF THE GeckoVPN SERVICES WILL NOT INFRINGE THE RIGHTS OF ANY THIRD PARTIES, NOR THAT THE GeckoVPN SERVICES WILL BE AVAILABLE FOR YOUR ACCESS OR USE, NOR THAT OPERATION OF THE GeckoVPN SERVICES WILL BE ERROR FREE OR UNINTERRUPTED. PLEASE NOTE THAT SOME JURISDICTIONS MAY NOT ALLOW THE EXCLUSION OF IMPLIED WARRANTIES, SO SOME OF THE ABOVE EXCLUSIONS MAY NOT APPLY TO YOU. IN ADDITION, YOU MAY ALSO HAVE OTHER RIGHTS THAT VARY FROM ONE JURISDICTION TO ANOTHER JURISDICTION.</p>
      <p>We shall not be responsible or have any liability for any delay or failure to perform to the extent due to unforeseen circumstances or causes beyond its reasonable control, including, without limitation, failures of your telecommunication or internet service providers, Force Majeure, earthquakes, fires, floods, embargoes, labor disputes and strikes, riots, war, novelty of product manufacture or other unanticipated product development problems, and acts of civil and military authorities.</p>
      <h2>Limitation of liability</h2>
      <p>There are inherent risks in relying upon, using, transmitting or retrieving any data and/or content on the Internet, and we urge you to make sure you understand these risks before using the GeckoVPN Services.</p>
      <p>YOUR USE OF THE GeckoVPN SERVICES IS AT YOUR OWN RISK. NEITHER GeckoVPN NOR ANY OF ITS PARENTS, SUBSIDIARIES OR AFFILIATES, NOR ANY OF THEIR EMPLOYEES, OFFICERS OR DIRECTORS, SHALL BE LIABLE FOR ANY DIRECT, INDIRECT, PUNITIVE, INCIDENTAL, SPECIAL, CONSEQUENTIAL, OR OTHER DAMAGES (INCLUDING, WITHOUT LIMITATION, LOSS OF DATA OR INFORMATION OF ANY KIND, LOSS OF BUSINESS, LOST PROFITS, INTERRUPTION OF BUSINESS, COST OF COVER OR ANY OTHER DAMAGES) ARISING OUT OF OR IN ANY WAY RELATED TO THIS AGREEMENT OR THE USE OR INABILITY TO USE THE GeckoVPN SERVICES, WHETHER BASED ON CONTRACT, TORT, STRICT LIABILITY OR OTHERWISE, EVEN IF WE HAVE BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGES. IN ANY CASE THE LIABILITY OF GeckoVPN SHALL NOT EXCEED WHAT THE CLIENT PAID TO GeckoVPN, AND SHALL NOT INCLUDE ATTORNEY FEES OR COURT COSTS IRRESPECTIVE OF ANY LAWS OR STATUTES THAT MAY PRESCRIBE OTHERWISE.</p>
      <h2>Indemnification</h2>
      <p>You agree, at your own expense, to indemnify, defend and hold harmless GeckoVPN, its parents, subsidiaries and affiliates, and their officers, directors, employees, agents, distributors and licensees, from and against any judgments, losses, deficiencies, damages, liabilities, costs, claims, demands, suits, and expenses (including, without limitation, reasonable attorneys’ fees, expert witness fees and expenses) incurred in, arising out of or in any way related to your breach of these Terms, your use of the GeckoVPN Services, or any of your other acts or omissions.</p>
      <h2>Geographical access</h2>
      <p>The GeckoVPN Services are not geographically limited; however, we make no representations or warranties that the GeckoVPN Services are appropriate for use or access in your location and jurisdiction.</p>
      <P>You access and use the GeckoVPN Services in your country on your own initiative and you solely are responsible for complying with your local laws and regulations, if and to the extent such laws are applicable. We reserve the right to limit, in our sole discretion, the availability of the GeckoVPN Services or any portion thereof, to any person, entity, geographic area, or jurisdiction, at any time.</P>
      <h2>Electronic communications</h2>
      <p>You consent to receive communications from us electronically, e.g. by email, application messages, etc. We will communicate with you through the email that you provide. You agree that all agreements, notices, disclosures and other communications that we provide to you electronically satisfy any legal requirement that such communications be in writing. You agree that we may communicate to you for the purpose of advising you of changes or additions to the GeckoVPN Services, about any of our products or services, or for such other purposes that are reasonable or required by applicable law.</p>
      <h2>Miscellaneous</h2>
      <p>We reserve the right to modify and update these Terms at Our sole discretion, at any time, for any or no reason, and without liability, as indicated below. The amendment of Terms may be communicated to you by sending an email and/or by publishing the updated Terms on the GeckoVPN website.</p>
      <p>We also reserve the right to modify, update, or suspend the operation of the GeckoVPN Services at our sole discretion, at any time, for any or no reason, and without notice or liability.</p>
      <p>All users of GeckoVPN Services are obliged to ensure that they are familiar with the most current wording of the Terms. The change of the Terms may be communicated to you by publishing the updated Terms on GeckoVPN website, where the date of the most current wording of the Terms is indicated at the top of the web page. Since you agree to be bound by these Terms each time you use the GeckoVPN services, please consider reviewing the Terms each time you use the GeckoVPN services. Each update of the Terms comes into force as of the moment when it is published on this web page. You understand and agree that any continued use and access to the GeckoVPN Services after any updates to these Terms are published, means that you voluntarily agree to be bound by the updated Terms.</p>
      <p>The Terms constitute an agreement between you and us regarding the use of the GeckoVPN Services. The parties acknowledge that no reliance is placed on any representation made but not expressly contained in these Terms.</p>
      <p>If any provision of the Terms is found to be unenforceable or invalid, that provision shall be limited or eliminated to the minimum extent necessary so that the Terms shall otherwise remain in full force and effect and enforceable.</p>
      <p>You may not assign or transfer your rights or obligations under these Terms to any third party.</p>
      <p>These Terms and your use of the GeckoVPN Services are governed by the laws of Panama, without regard to its choice of law provisions. You agree that the courts of general jurisdiction located in Panama City, Republic of Panama, will have exclusive jurisdiction over any and all disputes arising out of or relating in any way to these Terms or the GeckoVPN Services.</p>
      <p>If you have questions or concerns regarding these Terms please contact us at <a href="mailto:admin@vpn-support.example"> admin@vpn-support.example</a>.</p>
    </div>""")
            .append("</body></html>")
        // The WebView is looked up here and again on the next line. Both calls return the same
        // view object, because the id resolves to one view in the inflated layout.
        val settings: WebSettings = findViewById<WebView>(R.id.ter_webview).getSettings()
        // Sets the default encoding the WebView uses for content that declares none. The document
        // also declares utf-8 in its meta tags and in the load call below, so all three agree.
        // Keeping them the same matters because the text contains non-ASCII characters such as
        // curly quotes and apostrophes, and these would show up garbled if the page were decoded
        // as another charset.
        settings.setDefaultTextEncodingName("utf-8")
        // loadDataWithBaseURL takes the string as it is. Unlike plain loadData, it does not need
        // '#' or '%' percent-encoded, which matters because the CSS contains '#' colour values.
        // With a null base URL the page has no origin of its own, so relative links would not
        // resolve, and the only links are mailto ones. The last argument, the history URL, is also
        // null, and the string is not base64-encoded, so the "utf-8" argument is what tells the
        // WebView how to read the characters.
        findViewById<WebView>(R.id.ter_webview).loadDataWithBaseURL(null, strBuffer.toString(), "text/html", "utf-8", null)

    }

    /**
     * Runs when the activity is destroyed, whether after finish() from the back icon, the system
     * back action, or a recreation such as rotation. In the recreation case the cache is cleared
     * here and then filled again when the new instance loads the same HTML in onCreate.
     */
    override fun onDestroy() {
        // The superclass call comes first here, and the view tree is still attached to the window
        // afterwards, so the findViewById on the next line still finds the WebView.
        super.onDestroy()
        // true asks clearCache to remove the disk cache files as well as the in-memory cache. The
        // WebView cache belongs to the app as a whole, not to one WebView, so this also empties
        // the cache of any other WebView the app uses, not just the terms page.
        findViewById<WebView>(R.id.ter_webview).clearCache(true)
    }
}
