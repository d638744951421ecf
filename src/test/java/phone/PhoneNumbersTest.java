package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import util.PasswordHasher;

public class PhoneNumbersTest {
    private final PhoneNumbers numbers = PhoneNumbers.INSTANCE;

    @Test
    public void numbersAreKeptAsTenDigitsAndShownFormatted() {
        assertEquals("5035551234", numbers.normalize("+1 (503) 555-1234"));
        assertNull(numbers.normalize(""));
        assertEquals("(503) 555-1234", numbers.format("15035551234"));
        assertEquals("x123", numbers.format("x123"));
    }

    @Test
    public void passwordIsSentAsLowercaseSha1Hex() {
        assertEquals("5baa61e4c9b93f3f0682250b6cf8331b7ee68fd8", PasswordHasher.INSTANCE.hash("password"));
    }
}
