/*
 * Runs both model to code matchers from the UML side: the setup makes "shop" current, fetches its
 * model root, and looks up Order and Customer in the package com::shop. Results are compared by
 * Java names, the fully qualified name for types and Type.member for fields and methods. As in the
 * other direction, lazy matches despite the three mismatches while strict returns empty lists for
 * them; strict is also checked on a model-root class, expected in the default package, and on a
 * class at the wrong package depth.
 */
package pum.simuref.matching.modeltocode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IType;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Package;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pum.simuref.ShopWorkspace;
import pum.simuref.matching.MatchingFactory;
import pum.simuref.utils.Preferences;
import pum.simuref.utils.codetomodel.JavaToModelUtils;

public class ModelToCodeMatchingTest {

	private static Package classes;
	private static Class order;
	private static Class customer;

	@BeforeAll
	public static void modelOfShop() throws Exception {
		ShopWorkspace.create();
		ShopWorkspace.makeCurrent(ShopWorkspace.MODEL);
		// getModelRoot(null) goes through the current project's configuration; the root is cast to
		// Model to walk com and then shop.
		classes = ((Model) JavaToModelUtils.getModelRoot(null)).getNestedPackage("com").getNestedPackage("shop");
		order = (Class) classes.getOwnedType("Order");
		customer = (Class) classes.getOwnedType("Customer");
	}

	private static List<String> names(List<? extends IMember> members) {
		// A member with no declaring type is a top-level type, shown by its fully qualified name;
		// Main in the default package comes out as plain Main.
		return members.stream().map(m -> m.getDeclaringType() == null ? ((IType) m).getFullyQualifiedName()
				: m.getDeclaringType().getElementName() + "." + m.getElementName()).collect(Collectors.toList());
	}

	@Test
	public void lazyMatchesSimilarNames() {
		IEmfToJavaMatching lazy = MatchingFactory.getFactory().getEmfToJavaMatching(Preferences.MATCHING_M2C_ALGO, order);
		assertEquals(List.of("com.shop.Order"), names(lazy.getMatchingITypesForEmfElement(order)));
		assertEquals(List.of("Order.total"), names(lazy.getMatchingIFieldsForEmfElement(order.getOwnedAttribute("total", null))));
		// The model says address, the Java field adress, and lazy still pairs them.
		assertEquals(List.of("Customer.adress"), names(lazy.getMatchingIFieldsForEmfElement(customer.getOwnedAttribute("address", null))));
		assertEquals(List.of("Order.cancel"), names(lazy.getMatchingIMethodsForEmfElement(order.getOwnedOperation("cancel", null, null))));
	}

	@Test
	public void strictMatchesPackagePathNamesAndMappedTypes() {
		IEmfToJavaMatching strict = MatchingFactory.getFactory().getEmfToJavaMatching(StrictNameTypeMatchingUmlJava.ID, order);
		assertEquals(List.of("com.shop.Order"), names(strict.getMatchingITypesForEmfElement(order)));
		assertEquals(List.of("Order.amount"), names(strict.getMatchingIFieldsForEmfElement(order.getOwnedAttribute("amount", null))));
		assertEquals(List.of("Order.note"), names(strict.getMatchingIFieldsForEmfElement(order.getOwnedAttribute("note", null))));
		assertEquals(List.of("Order.buyer"), names(strict.getMatchingIFieldsForEmfElement(order.getOwnedAttribute("buyer", null))));
		assertEquals(List.of("Order.ship"), names(strict.getMatchingIMethodsForEmfElement(order.getOwnedOperation("ship", null, null))));
		// an Integer property against a double field, a similar name, and a parameter named otherwise
		assertEquals(List.of(), strict.getMatchingIFieldsForEmfElement(order.getOwnedAttribute("total", null)));
		assertEquals(List.of(), strict.getMatchingIFieldsForEmfElement(customer.getOwnedAttribute("address", null)));
		assertEquals(List.of(), strict.getMatchingIMethodsForEmfElement(order.getOwnedOperation("cancel", null, null)));
		// a return parameter before the in parameter, and a class in the model root, which is in the
		// default package
		assertEquals(List.of("Order.discount"), names(strict.getMatchingIMethodsForEmfElement(order.getOwnedOperation("discount", null, null))));
		assertEquals(List.of("Main"), names(strict.getMatchingITypesForEmfElement(classes.getModel().getOwnedType("Main"))));
		// the same class name one package level up is not the Java class com.shop.Order
		Class above = classes.getNestingPackage().createOwnedClass("Order", false);
		assertEquals(List.of(), strict.getMatchingITypesForEmfElement(above));
		// Destroyed so that later lookups in the same loaded model no longer find it.
		above.destroy();
	}
}
