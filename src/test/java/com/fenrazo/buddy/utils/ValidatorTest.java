/*
 * Checks Validator's email and username rules, each with one accepted input followed by rejected
 * ones.
 */
package com.fenrazo.buddy.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

	@Test
	public void emailNeedsANameADomainAndADot() {
		assertTrue(Validator.isValidEmail("ann.lee+fit@mail.example"));
		assertFalse(Validator.isValidEmail("ann.mail.example"));
		// A domain with no dot is rejected.
		assertFalse(Validator.isValidEmail("ann@mail"));
		assertFalse(Validator.isValidEmail("ann lee@mail.example"));
	}

	@Test
	public void usernameAllowsLettersDigitsDashUnderscoreAndDot() {
		assertTrue(Validator.isValidUsername("Ann_Lee-2.x"));
		assertFalse(Validator.isValidUsername("ann lee"));
		assertFalse(Validator.isValidUsername("ann@lee"));
		// An empty name is rejected, so at least one character is required.
		assertFalse(Validator.isValidUsername(""));
	}
}
