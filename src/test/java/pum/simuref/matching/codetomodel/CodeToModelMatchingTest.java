/*
 * Runs both code to model matchers against the shop workspace and compares the qualified names of
 * the UML elements they return for Java types, fields and methods. The setup makes "shop" current
 * by opening its model and looks up Order and Customer once; each test then asks MatchingFactory
 * for a matcher by id. The lazy test expects matches despite the three mismatches (adress, total,
 * cancel's parameter name); the strict test expects empty lists for them and matches for the exact
 * cases, with handles passed either as elements or as handle paths.
 */
package pum.simuref.matching.codetomodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.uml2.uml.NamedElement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pum.simuref.ShopWorkspace;
import pum.simuref.matching.MatchingFactory;
import pum.simuref.utils.Preferences;

public class CodeToModelMatchingTest {

	private static IType order;
	private static IType customer;

	@BeforeAll
	public static void currentProjectIsShop() throws Exception {
		ShopWorkspace.create();
		// Opening the model file makes its project, shop, the one MappingManager reports as
		// current.
		ShopWorkspace.makeCurrent(ShopWorkspace.MODEL);
		IJavaProject java = JavaCore.create(ShopWorkspace.project("shop"));
		order = java.findType("com.shop.Order");
		customer = java.findType("com.shop.Customer");
	}

	private static List<String> names(List<EObject> elements) {
		// UML qualified names join levels with ::, starting at the model, as in
		// shop::com::shop::Order.
		return elements.stream().map(e -> ((NamedElement) e).getQualifiedName()).collect(Collectors.toList());
	}

	/** The handle path after the project, as the ByIdentifier calls take it. */
	private static String path(IJavaElement element) {
		// Valid only for elements of "shop", whose handle identifiers start with "=shop".
		return element.getHandleIdentifier().substring("=shop".length());
	}

	@Test
	public void lazyMatchesSimilarNames() {
		IJavaToEmfMatching lazy = MatchingFactory.getFactory().getJavaToEmfMatching(Preferences.MATCHING_C2M_ALGO);
		assertEquals(List.of("shop::com::shop::Order"), names(lazy.getMatchingEmfElementsForIType(order)));
		assertEquals(List.of("shop::com::shop::Order"), names(lazy.getMatchingEmfElementsForITypeByIdentifier(path(order))));
		// total is double in Java and Integer in the model, yet lazy still pairs them.
		assertEquals(List.of("shop::com::shop::Order::total"), names(lazy.getMatchingEmfElementsForIField(order.getField("total"))));
		assertEquals(List.of("shop::com::shop::Customer::address"),
				names(lazy.getMatchingEmfElementsForIField(customer.getField("adress"))));
		assertEquals(List.of("shop::com::shop::Order::cancel"),
				names(lazy.getMatchingEmfElementsForIMethod(order.getMethod("cancel", new String[] { "QString;" }))));
	}

	@Test
	public void strictMatchesPackagePathNamesAndMappedTypes() throws Exception {
		IJavaToEmfMatching strict = MatchingFactory.getFactory().getJavaToEmfMatching(StrictNameTypeMatchingJavaUml.ID);
		assertEquals(List.of("shop::com::shop::Order"), names(strict.getMatchingEmfElementsForIType(order)));
		assertEquals(List.of("shop::com::shop::Order::amount"), names(strict.getMatchingEmfElementsForIField(order.getField("amount"))));
		assertEquals(List.of("shop::com::shop::Order::note"), names(strict.getMatchingEmfElementsForIFieldByIdentifier(path(order.getField("note")))));
		// buyer is typed by the class Customer, so strict also pairs fields of a class type with
		// attributes typed by the matching model class.
		assertEquals(List.of("shop::com::shop::Order::buyer"), names(strict.getMatchingEmfElementsForIField(order.getField("buyer"))));
		assertEquals(List.of("shop::com::shop::Order::ship"),
				names(strict.getMatchingEmfElementsForIMethodByIdentifier(path(order.getMethod("ship", new String[] { "I", "QString;" })))));
		// a double field against an Integer property, a similar name, and a parameter named otherwise
		assertEquals(List.of(), strict.getMatchingEmfElementsForIField(order.getField("total")));
		assertEquals(List.of(), strict.getMatchingEmfElementsForIField(customer.getField("adress")));
		assertEquals(List.of(), strict.getMatchingEmfElementsForIMethod(order.getMethod("cancel", new String[] { "QString;" })));
		// a return parameter before the in parameter, and an interface with its operation
		assertEquals(List.of("shop::com::shop::Order::discount"),
				names(strict.getMatchingEmfElementsForIMethod(order.getMethod("discount", new String[] { "I" }))));
		// Payable is an interface on both sides, so strict is checked on interfaces and their
		// operations too.
		IType payable = order.getJavaProject().findType("com.shop.Payable");
		assertEquals(List.of("shop::com::shop::Payable"), names(strict.getMatchingEmfElementsForIType(payable)));
		assertEquals(List.of("shop::com::shop::Payable::pay"),
				names(strict.getMatchingEmfElementsForIMethod(payable.getMethod("pay", new String[] { "I" }))));
	}
}
