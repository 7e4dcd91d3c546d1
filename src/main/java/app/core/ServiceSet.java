/*
 * Plain holder: the first two fields have their own types and the last two share ServiceHandle.
 */
package app.core;

/**
 * Four service references in public mutable fields, none assigned here.
 */
public final class ServiceSet {
    public PrimaryService firstService;

    public SecondaryService secondService;

    public ServiceHandle thirdService;

    public ServiceHandle fourthService;
}
