package app.port.core.runtime.platform.framework.pkcs12;

import static org.junit.Assert.assertEquals;

import java.util.Base64;
import org.junit.Test;

public class BlockCipherCoreTest {

    /**
     * A PKCS#12 store with one RSA key (3DES-shrouded) and its self-signed certificate (RC2-40
     * encrypted), password "secret", made with keytool's legacy algorithms.
     */
    private static final String STORE =
        "MIIGAQIBAzCCBboGCSqGSIb3DQEHAaCCBasEggWnMIIFozCCAxcGCSqGSIb3DQEHAaCCAwgEggMEMIIDADCCAvwGCyqGSIb3" +
        "DQEMCgECoIICszCCAq8wKQYKKoZIhvcNAQwBAzAbBBTZzQDLbrmNZDOxtxLYVzWUlaqZsAIDAMNQBIICgP6z75g0hccn7jqy" +
        "eWBuMxmzMRvRY1hn54tEHKWvvXLQlpe2aX/zYTcKxyt9pB/CNPd5VY2M77CoMA3FRhV5Di9fmpfrqq0NZC+kMcjyjulBi/Pm" +
        "ADn7K9VhQrDuNDvjAjsIHKwWbiwHu/QlDzE5P4Ge/0H/DdXh/cavkc8HPobagahLoyOveGnPfG3DIQE7Pzl1A5/3evhr2w8i" +
        "Y5QEAkZ5YRRqKyUDjB43gm9UrxPnwuz6U04+Wb9Qcx+b88wWn4KdigSwf+/SX6CPCFB9TDSO+Q86X6t7zx/kXzko8m1IV8y3" +
        "s0ge17bCtVLhnjxNnqUJvRrqbxxEbHquGHq5AmM9IC3UE5n/YCg/SazwbtXIbP+2LvHFXlWiAYQNQAz2UEPui23mGfPy8MSy" +
        "FVt55G4dxXNzjp//SBcnABkBMwOYTxf0Ik3BbzmtvpoTISx8SE6bTHGdYUMalgovDdfg2EvjDTxjgdABpV6hWkaDH0vFww67" +
        "4B2JYowOxjYUwtGTJtBhN33jkPDdoDB0pK8D4Ad2SIvy7dRepWipacs9fm5xiTNpaMwsZbqBBkNWNTvHkGhKQAyPpoq3zjDt" +
        "zCC22Lq1Lv/FbfJWjyD+fSpr03VUTvvEEv81CtpsZPPdblYU5UfA3I26uBhWL/4BxifcR5YvO0ncunUhjRHdT7EBnzsLf1i3" +
        "uBzIlMget6QHevA67ik9dXZ7dbmTVbCWhTtg1YqJQamliUnPzy+Ay1Le83l2VXNufrt8xiGw7IZIwdOpWuAlbMzxHdidjLnl" +
        "hQ5s8u8AGFAUA1s4i6FztX6s8wQlWOVDcZOUVpePidWdmbxmcbiSIYsVDrweyr8ltC9DU/QxNjARBgkqhkiG9w0BCRQxBB4C" +
        "AGEwIQYJKoZIhvcNAQkVMRQEElRpbWUgMTc5NzMzMjg3NjYwMzCCAoQGCSqGSIb3DQEHBqCCAnUwggJxAgEAMIICagYJKoZI" +
        "hvcNAQcBMCkGCiqGSIb3DQEMAQYwGwQUbvxnSTJOGNSG3aiP1ViW2qWMfvECAwDDUICCAjACFhuOsgGagwfckIiWPEpZQ2nl" +
        "aj2bJ5m7W8BZew8hyChEfjP7nyZ+JNU3qlMB1eywZWOPQbfZofO4a4x7Yzj2TAlkqLmHK0HqSr1pXwrM7e2A2z7fmAkWIftE" +
        "VWWERnXNQp32zDhOrqXKy3q5SgDFXnr5PMB+sm3XioQhTFC4Dfw8dWGJ1EA58qmJrzoIpt5GOprVKJVbh153Tb8eLUw6X3uv" +
        "wG2lkm+5GAqmta4Y8aQ7H8NFWeyoUU0h0gdm1WU8kmf2tjJhl3DOOBA2kIfXZdM2e5MkwCvMs0+8yqTnZWcA7R5DRCsuknwq" +
        "UF5xPQZND327J5rB9Sti09ScHaHLc2loGqD7bttmHkE+MAtrHY9A1XifXEnGrBHHItWWWazJoGtwUszh8buDYCB1J8Cfb8uD" +
        "BCH/RMtsWZnASG2AJfU+sdKZw7ZQgM9I/i0vXUqRfvksffkIkANnvNRihKdVldPnUW8pwqEQefNvHqWGnGgqCPQbfIJ1R5kj" +
        "0Ms2nxvEy/Yoq45F6D+A97liGWbt68F7an1EuGEDD6zVJa/uoKAUnfboAMnr9d1fLDvIn48aUR3EuYs8i126VVB0slJ9ApFM" +
        "bQOKbe8rtEh14H7VAtyz7YX9buh9DgIFNU7y+Z8h98s61HyZAOhsMK1pbH76Aasb1blCoERF1tfSqMbPJeV5/WnGXaCvNQ6q" +
        "8++wxXa/OYhfrrT1E23OkwbM156i8klQDtQoPpEYzTikdepaQjA+MCEwCQYFKw4DAhoFAAQUOoHKs6YPngXchFY5/YZ+ABVi" +
        "O64EFEenP4KEf0fOk0WuSiKh0//2jR5oAgMBhqA=";

    @Test
    public void readsKeyAndCertificateWithThePassword() {
        BlockCipherCore store = new BlockCipherCore(Base64.getDecoder().decode(STORE), "secret");

        assertEquals(1, store.getCerts().size());
        assertEquals(1, store.getKeys().size());
    }

    @Test(expected = CertificateException.class)
    public void rejectsAWrongPassword() {
        new BlockCipherCore(Base64.getDecoder().decode(STORE), "wrong");
    }
}
