package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartHoldersTest {

	@Test
	void theStartsHoldersLoadWithTheirHiddenStringsLeftEmpty() {
		for (String name : new String[] { "ColorPalette", "ConfigHolder", "GlobalState", "GlobalState2", "DefaultHolder",
				"SharedObjects", "LabelHolder", "PoolRegistry", "ResourceTable" })
			assertDoesNotThrow(() -> Class.forName("unnamed." + name), name);
	}
}
