package com.huawei.hms.utils.cert;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificateUtilsTest {

    // a self-signed root (EC P-256, CN=root)
    private static final String ROOT = "MIIBdTCCARugAwIBAgIUDUEIcAQrallgfi2R1jiMFTD6asYwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEcm9vdDAgFw0yNjEyMTgwMDAzMjVaGA8yMTI2MTEyNDAwMDMyNVowDzENMAsGA1UEAwwEcm9vdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABCkA/0CzqFr0bxbDvGGt5i9cfhyz1KrArR3ogX4fgdpHoTx/X8Zo9we0bO3c8q6YVGG0BD+tT+K6qPayV1miUq+jUzBRMB0GA1UdDgQWBBQGoB4d3r7UpemhlMSApPdlJj4lgzAfBgNVHSMEGDAWgBQGoB4d3r7UpemhlMSApPdlJj4lgzAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIFi22qcJ/9XX6xyu0d8dOVik7wprdojqaw/m0uXmkkpvAiEAuuZI84XzvGcQ+9+z4L5Q++PGA0PGlahXs9yTGxo3I00=";

    // A chain whose second entry is no certificate is refused, not verified with a missing certificate.
    @Test
    public void chainWithAnUndecodableEntryIsRefused() throws Exception {
        X509Certificate root = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(ROOT)));

        assertFalse(CertificateUtils.verifyChain(root,
                CertificateUtils.parseCertificateChain("[\"" + ROOT + "\",\"not a certificate\"]")));
    }
}
