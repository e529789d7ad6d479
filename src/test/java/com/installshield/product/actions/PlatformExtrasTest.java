/*
 * Subclasses the launcher and desktop icon extras with a "test" platform to check two behaviours:
 * the launch instruction script a launcher extra writes, and the argument checks on a desktop icon
 * extra.
 */
package com.installshield.product.actions;

import static org.junit.Assert.*;

import com.installshield.util.jvm.Instructions;

import org.junit.Test;

/**
 * The base classes that platform packs extend, through a platform of the test.
 */
public class PlatformExtrasTest {

	/**
	 * Supplies the platform id and resource paths the base class asks for; launchInstructions
	 * builds instructions with argument 1 and the configured UI display time.
	 */
	static class TestLauncherExtra extends LauncherExtra {
		protected String getPlatformIdImpl() {
			return "test";
		}

		protected String getPlatformLauncherResource() {
			return "test/launcher";
		}

		protected String getVerifyClassResource() {
			return "test/Verify.class";
		}

		Instructions launchInstructions() {
			Instructions instructions = createInstructions();
			configureInstructions(instructions, 1, getLauncherUIDisplayTime());
			return instructions;
		}
	}

	@Test
	public void aLauncherExtraWritesTheInstructionsThatLaunchTheProduct() {
		TestLauncherExtra extra = new TestLauncherExtra();
		extra.setLauncherUIDisplayTime(5);
		// The display time 5 appears in the verify and ilaunch lines of the expected script, which
		// either launches or else finds a JVM and launches, closing both branches with endif
		// lines.
		assertEquals("DESC: Launch Product\nINSTRUCTIONS:\ninitUI\nverify 1 0 5\nif @N1@ DO_LAUNCH\nilaunch 5 1\nelse DO_LAUNCH\n"
			+ "findJVM 1 1\nif @N1@ DO_LAUNCH2\nlaunch @S2@ 1\nelse DO_LAUNCH2\nendif DO_LAUNCH2\nendif DO_LAUNCH\n/:\n",
			extra.launchInstructions().toString());
	}

	@Test
	public void aDesktopIconExtraRefusesAnUnknownIconTypeAndNoIconFile() {
		DesktopIconExtra extra = new DesktopIconExtra() {
			protected String getPlatformIdImpl() {
				return "test";
			}
		};
		extra.setIconFileType(DesktopIconExtra.BUNDLED);
		// An unknown type or a null icon file throws and leaves the earlier BUNDLED type in place.
		assertThrows(IllegalArgumentException.class, () -> extra.setIconFileType(3));
		assertThrows(IllegalArgumentException.class, () -> extra.setIconFile(null));
		assertEquals(DesktopIconExtra.BUNDLED, extra.getIconFileType());
	}
}
