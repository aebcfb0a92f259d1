/*
 * Tests MF_MathParser's evaluation of formulas, its error messages, its variables and its user
 * functions. Names are matched without regard to case. The last value is kept in the variable
 * result, and e and pi are constants that VariableSet and VariableRemove leave alone. A user
 * function is answered by the module's sub named as given to CreateUserFunction plus _calc, which
 * this class provides as _average_calc.
 */
package daltevik;

import static org.junit.Assert.*;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the host module: its public "_average_calc" is the sub behind a user function. */
@RunWith(RobolectricTestRunner.class)
public class MF_MathParserTest {

	private final MF_MathParser parser = new MF_MathParser();
	private String calledFor;

	/**
	 * Receives the function's lowercased name and its arguments. Only three are read, the count
	 * that was given at registration.
	 */
	public double _average_calc(String name, double[] args) {
		calledFor = name;
		return (args[0] + args[1] + args[2]) / 3;
	}

	@Test
	public void parseEvaluatesFormulas() {
		assertEquals(7, parser.Parse("1 + 2*3"), 0);
		assertEquals(9, parser.Parse("(1+2)*3"), 0);
		// Subtraction and division group left to right: (1 - 2) - 3 = -4 and (8 / 2) / 2 = 2.
		assertEquals(-4, parser.Parse("1-2-3"), 0);
		assertEquals(2, parser.Parse("8/2/2"), 0);
		assertEquals(11, parser.Parse("max(2, 3*4) - 1"), 0);
		assertEquals(-6, parser.Parse("2*-3"), 0);
		assertEquals(-3, parser.Parse("-(1+2)"), 0);
		assertEquals(5, parser.Parse("+2-(-3)"), 0);
		assertEquals(Math.E + Math.PI, parser.Parse("e+pi"), 1e-12);
		// Semicolons separate statements and the last value is returned; B and b name the same
		// variable.
		assertEquals(7, parser.Parse("a=2; B = a*3; b+1"), 0);
		assertEquals(2, parser.VariableGet("a"), 0);
		assertEquals(6, parser.VariableGet("b"), 0);
		// result holds the previous value, 7, so this gives 14.
		assertEquals(14, parser.Parse("result*2"), 0);
		// An empty formula gives 0, not an error.
		assertEquals(0, parser.Parse(""), 0);
		assertEquals("1.07", parser.Version());
		assertTrue(parser.Copyright().contains("2014"));
	}

	@Test
	public void badFormulasThrowWithTheirMessage() {
		String[][] cases = { { "foo", "Wrong formula" }, { "(1", "Missing closing bracket" },
				{ "1)", "Closing bracket with missing opening bracket" }, { "1,2", "Separator outside" },
				{ "max(1)", "Wrong number of arguments" }, { "1a=2", "Invalid variable name" },
				{ "a=1=2", "repeated equals sign" }, { "()", "Missing expressions" },
				{ "max(1,)", "Missing expressions" }, { "1 2", "Formula cannot be solved" },
				{ "(1,2)", "Unknown error" } };
		for (String[] c : cases) {
			try {
				parser.Parse(c[0]);
				fail(c[0]);
			} catch (IllegalArgumentException e) {
				// Each message only has to contain the expected text.
				assertTrue(c[0] + ": " + e.getMessage(), e.getMessage().contains(c[1]));
			}
		}
	}

	@Test
	public void variablesAreSetReadAndRemovedButConstantsStay() {
		parser.VariableSet("X", 3);
		assertTrue(parser.VariableExist("x"));
		assertEquals(6, parser.Parse("x*2"), 0);
		parser.VariableRemove("x");
		assertFalse(parser.VariableExist("x"));
		assertTrue(Double.isNaN(parser.VariableGet("x")));
		// Setting or removing e and pi changes nothing, and assigning to one in a formula throws.
		// VariableClear drops user variables and result but keeps both constants.
		parser.VariableSet("e", 1);
		parser.VariableSet("PI", 1);
		parser.VariableRemove("pi");
		assertThrows(IllegalArgumentException.class, () -> parser.Parse("e=1"));
		parser.VariableClear();
		assertFalse(parser.VariableExist("result"));
		assertEquals(Math.E, parser.VariableGet("e"), 0);
		assertEquals(Math.PI, parser.VariableGet("pi"), 0);
	}

	@Test
	public void userFunctionsAreAnsweredByTheModulesSub() {
		BA ba = new BA(RuntimeEnvironment.getApplication(), this);
		assertTrue(parser.CreateUserFunction("Avg3", 3, "Average", ba));
		// (1 + 2 + 9) / 3 = 4, and times 10 gives 40.
		assertEquals(40, parser.Parse("avg3(1, 2, 3*3)*10"), 1e-12);
		assertEquals("avg3", calledFor);
		assertThrows(IllegalArgumentException.class, () -> parser.Parse("avg3(1,2)"));
		// Registration fails for a name that is already taken in any case, or for a built-in
		// function such as sin.
		assertFalse(parser.CreateUserFunction("avg3", 1, "average", ba));
		assertFalse(parser.CreateUserFunction("sin", 1, "average", ba));
	}
}
