package www.com.myv2rng.socce.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.v2ray.ang.util.Utils;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import www.com.myv2rng.socce.app.dto.AngConfig;
import www.com.myv2rng.socce.app.util.AngConfigManager;

/** Utils.decode and tcping, and the rules of AngConfigManager's import. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    private static final AngConfigManager M = AngConfigManager.INSTANCE;

    private static List<AngConfig.VmessBean> servers() {
        return M.getConfigs().getVmess();
    }

    @Test
    public void decodeReadsEveryBase64FormAndRejectsOtherText() {
        assertEquals("??>?", Utils.INSTANCE.decode("Pz8+Pw=="));
        assertEquals("??>?", Utils.INSTANCE.decode("Pz8-Pw"));
        assertEquals("ab", Utils.INSTANCE.decode("YWI"));
        assertEquals("", Utils.INSTANCE.decode("%%not base64%%"));
    }

    @Test
    public void tcpingTimesAConnectAndStaysANumberWhenRefused() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
            assertTrue(Utils.INSTANCE.tcping("127.0.0.1", port).matches("\\d+ms"));
        }
        String refused = Utils.INSTANCE.tcping("127.0.0.1", port);
        assertTrue(refused.endsWith("ms"));
        Integer.parseInt(refused.replace("ms", "")); // what BubbleSort does with it
    }

    @Test
    public void importSkipsBadLinesAndReplacesTheSubscriptionsServers() {
        String good = TestServers.link("Japan", "jp1", "0", 1080);
        assertEquals(1, M.importBatchConfig("garbage\nvmess://%%%\n" + good + "\n", "a"));
        assertEquals(1, M.importBatchConfig(TestServers.link("India", "in1", "1", 1081), "b"));
        assertEquals(2, M.importBatchConfig(good + "\n" + TestServers.link("Korea", "kr1", "0", 1082), "a"));
        assertEquals(3, servers().size());
        assertEquals(List.of("India", "Japan", "Korea"), servers().stream().map(AngConfig.VmessBean::getRemarks).sorted().toList());
        assertEquals(0, M.importBatchConfig("", "a")); // a failed fetch keeps what is stored
        assertEquals(3, servers().size());
    }

    @Test
    public void importNamesEachPlaceAndFindsServersByGuid() {
        M.importBatchConfig(TestServers.link("automatic", "a", "0", 1) + "\n" + TestServers.link("Hong Kong 02", "h", "1", 2)
                + "\n" + TestServers.link("Mars", "m", "0", 3), "s");
        assertEquals(R.string.tv17, servers().get(0).getAddreid());
        assertEquals(R.string.tv7, servers().get(1).getAddreid());
        assertEquals(R.string.tv_other, servers().get(2).getAddreid());
        assertEquals(2, M.getIndexViaGuid(servers().get(2).getGuid()));
        assertEquals(-1, M.getIndexViaGuid("no-such-guid"));
    }
}
