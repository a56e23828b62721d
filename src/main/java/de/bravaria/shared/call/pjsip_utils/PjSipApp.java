/*
 * Sets up and tears down the native endpoint held in the static ep, which the static initializer
 * creates once per class load after loading the native libraries. init stores the observer in the
 * static observer field that PjSipCall and PjSipBuddy callbacks call into. It then runs libCreate,
 * loads the config or sets defaults, sets up logging, and runs libInit, TLS transport creation,
 * Opus setup, account creation and libStart, in that order. Account settings flow from the JSON
 * file into accCfgs and then into live PjSipAccount objects in accList. When deinit saves the
 * file, buildAccConfigs copies them back into accCfgs.
 */
package de.bravaria.shared.call.pjsip_utils;

import de.bravaria.shared.utils.log.DefaultLogCategory;
import de.bravaria.shared.utils.log.JavaLazyLogger;

import java.io.File;
import java.util.ArrayList;

import jalmenia.AccountConfig;
import jalmenia.CodecOpusConfig;
import jalmenia.ContainerNode;
import jalmenia.Endpoint;
import jalmenia.EpConfig;
import jalmenia.JsonDocument;
import jalmenia.LogConfig;
import jalmenia.TlsConfig;
import jalmenia.TransportConfig;

public class PjSipApp {

    static JavaLazyLogger log = new JavaLazyLogger(PjSipLogWriter.class, DefaultLogCategory.Companion.getSIP());

    private static final String TAG = "Pjsua-PjSipApp";

    public class MSG_TYPE {
        public final static int INCOMING_CALL = 1;
        public final static int CALL_STATE = 2;
        public final static int REG_STATE = 3;
        public final static int BUDDY_STATE = 4;
        public final static int CALL_MEDIA_STATE = 5;
    }

    private final String configName = "pjsua2.json";

    /**
     * Static so that call and buddy callbacks can reach it. It is null until init runs, so init
     * must come before any call or buddy event arrives.
     */
    public static PjSipAppObserver observer;

    // Maintain reference to log writer to avoid premature GC by JVM
    private PjSipLogWriter logWriter;

    /**
     * Holds the live accounts created through addAcc. At save time, buildAccConfigs reads this
     * list, not the loaded accCfgs, to decide which accounts are written.
     */
    public ArrayList<PjSipAccount> accList = new ArrayList<PjSipAccount>();
    /**
     * Holds the parsed account and buddy settings. loadConfig fills it before accounts are
     * created, and buildAccConfigs rebuilds it from accList before saving.
     */
    private ArrayList<PjSipAccountConfig> accCfgs = new ArrayList<PjSipAccountConfig>();
    private EpConfig epConfig = new EpConfig();
    private TransportConfig sipTpConfig = new TransportConfig();
    private TlsConfig tlsConfig = new TlsConfig();

    /**
     * Holds the TLS transport settings, which drive the only transport init creates. sipTpConfig
     * only passes through load, defaults and save.
     */
    private TransportConfig sipTpConfigTls = new TransportConfig();

    /**
     * Shared by every PjSipApp instance and read directly by PjSipCall to route audio devices.
     * deinit deletes it and sets it to null, and the static block does not run again, so init
     * cannot follow deinit in the same class load.
     */
    public static Endpoint ep = null;
    private String appDir;

    private final int SIP_PORT = 5060;
    private final int SIP_PORT_TLS = 5061;

    /**
     * Applied to both the file log level and the console level in init, overriding any level read
     * from the config file.
     */
    private final int LOG_LEVEL = 4;



    static {
        /* Load native openh264 */
        try {
            // Codec libraries load first, and their failure is only logged. A jalmenia_java
            // failure is logged as an error, and the Endpoint below is still constructed.
            System.loadLibrary("openh264");
        } catch (UnsatisfiedLinkError e) {
            log.info("Failed to load native library openh264 (Exception previously ignored, information purposes only)\n" + e);
        }

        /* Load native yuv */
        try {
            System.loadLibrary("yuv");
        } catch (UnsatisfiedLinkError e) {
            log.info("Failed to load native library libyuv (Exception previously ignored, information purposes only)\n" + e);
        }

        /* Load native pjsua2 */
        try {
            System.loadLibrary("jalmenia_java");
        } catch (UnsatisfiedLinkError e) {
            log.error("Failed to load native library jalmenia_java. This is bad.\n" + e);
        }

        log.trace("LibraryLoaded");

        /* Create endpoint */
        ep = new Endpoint();
    }

    public PjSipApp() {

    }

    public boolean init(PjSipAppObserver obs, String app_dir) {
        return init(obs, app_dir, false);
    }

    /**
     * Returns false if libCreate, libInit or TLS transport creation throws. Failures of the Opus
     * setup or of libStart leave the result true.
     */
    public boolean init(PjSipAppObserver obs, String app_dir,
                        boolean own_worker_thread) {
        observer = obs;
        appDir = app_dir;

        // Create endpoint
        try {
            ep.libCreate();
            log.info("EndpointCreated");
        } catch (Exception e) {
            log.info("LibraryNotLoaded: " + e.getMessage());
            return false;
        }

        // Load config
        String configPath = appDir + "/" + configName;

        // When the file exists, ports and TLS settings come only from it. Otherwise TLS defaults
        // to 5061 and plain SIP to 5060, and accCfgs stays empty, so no accounts are created
        // below.
        File f = new File(configPath);
        if (f.exists()) {
            loadConfig(configPath);
        } else {


            sipTpConfigTls.setPort(SIP_PORT_TLS);
            sipTpConfigTls.setTlsConfig(tlsConfig);

            sipTpConfig.setPort(SIP_PORT);
        }

        // Override log level setting
        epConfig.getLogConfig().setLevel(LOG_LEVEL);
        epConfig.getLogConfig().setConsoleLevel(LOG_LEVEL);

        // Set log config
        LogConfig log_cfg = epConfig.getLogConfig();

        logWriter = new PjSipLogWriter();
        log_cfg.setWriter(logWriter);
        // Clear the newline (0x80) and color (0x100) decoration flags
        log_cfg.setDecor(log_cfg.getDecor() & ~0x180L);

        // Init endpoint
        try {
            // The log writer and levels are set on epConfig before this call, so they take effect
            // when the library initializes with it.
            ep.libInit(epConfig);
            log.info("InitEndpoint");
        } catch (Exception e) {
            log.info("InitEndpointError: " + e.getMessage());
            return false;
        }

        try {
            // 3 = PJSIP_TRANSPORT_TLS
            ep.transportCreate(3, sipTpConfigTls);
            log.info("TlsTransportCreated");
        } catch (Exception e) {
            log.info("TlsTransportCreatedError: " + e.getMessage());
            return false;
        }



        // 16000 Hz mono with 20 ms frames gives 16000 × 0.020 = 320 samples per frame. A failure
        // to apply these settings is only logged.
        CodecOpusConfig opusConfig = new CodecOpusConfig();

        opusConfig.setSample_rate(16000);
        opusConfig.setChannel_cnt(1);
        opusConfig.setFrm_ptime(20);
        opusConfig.setBit_rate(0);
        opusConfig.setPacket_loss(50);
        opusConfig.setComplexity(10);
        opusConfig.setCbr(false);

        try {
            ep.setCodecOpusConfig(opusConfig);
        } catch (Exception ex) { log.info("SetCodecOpusConfig: " + ex.getMessage()); }


        // Create accounts
        for (int i = 0; i < accCfgs.size(); i++) {
            // Each loaded account is forced to ICE off, fixed NAT and STUN use settings, and
            // automatic video send and show before creation, overriding the values in the file.
            accCfgs.get(i).accCfg.getNatConfig().setIceEnabled(false);

            accCfgs.get(i).accCfg.getNatConfig().setSdpNatRewriteUse(1);
            accCfgs.get(i).accCfg.getNatConfig().setMediaStunUse(1);
            accCfgs.get(i).accCfg.getNatConfig().setSipStunUse(1);

            accCfgs.get(i).accCfg.getVideoConfig().setAutoTransmitOutgoing(true);
            accCfgs.get(i).accCfg.getVideoConfig().setAutoShowIncoming(true);

            // An account whose creation fails is skipped together with its buddies, and the
            // remaining accounts are still processed.
            PjSipAccount acc = addAcc(accCfgs.get(i).accCfg);
            if (acc == null)
                continue;
            /* Add Buddies */
            for (int j = 0; j < accCfgs.get(i).buddyCfgs.size(); j++) {
                acc.addBuddy(accCfgs.get(i).buddyCfgs.get(j));
            }
        }

        try {
            ep.libStart();
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Adds the account to accList only after create succeeds. On failure it returns null and the
     * account is not tracked, so it is never saved.
     */
    public PjSipAccount addAcc(AccountConfig accCfg) {
        PjSipAccount acc = new PjSipAccount(accCfg);
        try {
            acc.create(accCfg);
        } catch (Exception e) {
            return null;
        }

        accList.add(acc);
        return acc;
    }

    /**
     * Only drops the account from accList, so the next save leaves it out. Nothing else is done to
     * the account object here.
     */
    public void delAcc(PjSipAccount acc) {
        accList.remove(acc);
    }

    /**
     * Both transport configs read the same SipTransport node, as saveConfig writes both into one
     * node. An exception stops reading but keeps whatever was already read, including accounts
     * parsed before it. The native document is released afterwards in either case.
     */
    private void loadConfig(String filename) {
        JsonDocument json = new JsonDocument();

        try {
            /* Load file */

            json.loadFile(filename);

            /* Read endpoint config */
            ContainerNode root = json.getRootContainer();

            epConfig.readObject(root);

            /* Read transport config */
            ContainerNode tp_node = root.readContainer("SipTransport");

            sipTpConfig.readObject(tp_node);

            sipTpConfigTls.readObject(tp_node);

            /* Read accounts config */
            accCfgs.clear();
            ContainerNode accs_node = root.readArray("accounts");
            // Each readObject call consumes one array element, so the loop stops once hasUnread
            // reports that none are left.
            while (accs_node.hasUnread()) {
                PjSipAccountConfig acc_cfg = new PjSipAccountConfig();
                acc_cfg.readObject(accs_node);
                accCfgs.add(acc_cfg);
            }
        } catch (Exception e) {
            log.error("loadConfig: ", e);
        }

        json.delete();
    }

    /**
     * Rebuilds accCfgs from live state: each account's cfg together with the cfg of every buddy in
     * its buddyList, kept in list order.
     */
    private void buildAccConfigs() {
        accCfgs.clear();
        for (int i = 0; i < accList.size(); i++) {
            PjSipAccount acc = accList.get(i);
            PjSipAccountConfig acfg = new PjSipAccountConfig();
            acfg.accCfg = acc.cfg;

            acfg.buddyCfgs.clear();
            for (int j = 0; j < acc.buddyList.size(); j++) {
                PjSipBuddy bud = acc.buddyList.get(j);
                acfg.buddyCfgs.add(bud.cfg);
            }

            accCfgs.add(acfg);
        }
    }

    /**
     * Write errors are caught and not logged. buildAccConfigs runs inside the try and replaces
     * accCfgs just before the accounts array is written.
     */
    private void saveConfig(String filename) {
        JsonDocument json = new JsonDocument();

        try {
            /* Write endpoint config */
            json.writeObject(epConfig);

            /* Write transport config */
            ContainerNode tp_node = json.writeNewContainer("SipTransport");
            sipTpConfig.writeObject(tp_node);
            sipTpConfigTls.writeObject(tp_node);

            /* Write accounts config */
            buildAccConfigs();
            ContainerNode accs_node = json.writeNewArray("accounts");
            for (int i = 0; i < accCfgs.size(); i++) {
                accCfgs.get(i).writeObject(accs_node);
            }

            /* Save file */
            json.saveFile(filename);
        } catch (Exception e) {

        }

        json.delete();
    }

    /**
     * Saving runs before libDestroy, while ep and the accounts still exist. Afterwards ep is null,
     * and this class cannot be initialized again.
     */
    public void deinit() {
        saveConfig(appDir + "/" + configName);

        /* Try force GC before destroying the library */
        java.lang.Runtime.getRuntime().gc();

        /* Shutdown pjsua */
        try {
            ep.libDestroy();
        } catch (Exception e) {
        }

        /* Force delete Endpoint here */
        ep.delete();
        ep = null;
    }

}
