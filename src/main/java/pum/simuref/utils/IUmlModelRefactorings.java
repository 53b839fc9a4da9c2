package pum.simuref.utils;

/*
 * This class defines the id strings used to call the UML model refactorings.
 */
public class IUmlModelRefactorings {

	/**
	 * Id of the refactoring that renames an attribute.
	 */
	public static String RENAME_ATTRIBUTE = "org.eclipse.emf.refactor.refactorings.uml24.RenameAttribute";

	/**
	 * Id of the refactoring that renames a class.
	 */
	public static String RENAME_CLASS = "org.eclipse.emf.refactor.refactorings.uml24.RenameClass";

	/**
	 * Id of the refactoring that renames an operation.
	 */
	public static String RENAME_OPERATION = "org.eclipse.emf.refactor.refactorings.uml24.RenameMethod";

	/**
	 * Id of the refactoring that moves an attribute to another class.
	 */
	public static String MOVE_ATTRIBUTE = "org.eclipse.emf.refactor.refactorings.uml24.MoveAttribute";

	/**
	 * Id of the refactoring that moves an operation to another class.
	 */
	public static String MOVE_OPERATION = "org.eclipse.emf.refactor.refactorings.uml24.MoveOperation";

	/**
	 * Id of the refactoring that pulls an attribute up.
	 */
	public static String PULL_UP_ATTRIBUTE = "org.eclipse.emf.refactor.refactorings.uml24.PullUpAttribute";

	/**
	 * Id of the refactoring that pushes an attribute down.
	 */
	public static String PUSH_DOWN_ATTRIBUTE = "org.eclipse.emf.refactor.refactorings.uml24.PushDownAttribute";

	/**
	 * Id of the refactoring that hides a property.
	 */
	public static String HIDE_PROPERTY = "org.eclipse.emf.refactor.refactorings.uml24.HideAttribute";

	/**
	 * Id of the refactoring that introduces a parameter object.
	 */
	public static String INTRODUCE_PARAMETER_OBJECT = "org.eclipse.emf.refactor.refactorings.uml24.introduceparameterobject";
}
