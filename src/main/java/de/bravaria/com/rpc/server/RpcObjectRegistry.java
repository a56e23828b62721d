package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.annotation.RpcProcedure;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.services.RpcService;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The registry for all RPC objects of a server. An RPC object a collection of
 * one or more RPC methods being provided by the server. All of those RPC
 * methods are bound to a single RPC object.
 * <p>
 * This registry contains <i>all</i> RPC methods currently being provided by
 * this server as sum of all RPC objects.
 * </p>
 * <p>
 * The registry provides functions to
 *
 * <ul>
 * <li>register and unregister RPC objects</li>
 * <li>lookup RPC methods that a server provides</li>
 * </ul>
 * </p>
 * <p>
 * When registering RPC objects, any RPC method that cannot be registered will
 * cause the entire registration to fail (and any methods registered prior to
 * the failing one will be removed).
 * </p>
 * <p>
 * If an RPC object was successfully registered, the methods and services of it
 * can be added or removed individually.
 * </p>
 * <p>
 * The default RPC object registry can be accessed using
 * {@link #DEFAULT_REGISTRY}. Applications can create their own registry using
 * the {@link #RpcObjectRegistry()} constructor and bind it to any RPC server
 * instance to make sure that only those RPC methods are provided by this
 * server.
 * </p>
 * <p>
 * <b>WARNING: The default registry is shared among all RPC server instances in
 * an application! This means that if two RPC servers are started using the
 * default registry, both servers will provide all RPC methods registered with
 * this default registry. If this is not wanted use separate RPC object
 * registries.</b>
 * </p>
 *
 * @see RpcServer
 * @see RpcObject
 */
public class RpcObjectRegistry implements Serializable {

    //
    // PUBLIC CONSTANTS
    //

    private static final long serialVersionUID = 1L;

    //
    // PRIVATE CONSTANTS
    //

    private static final Logger log = LogManager.getLogger(RpcObjectRegistry.class);

    /** The default RPC object registry */
    public static final RpcObjectRegistry DEFAULT_REGISTRY = new RpcObjectRegistry();

    //
    // PRIVATE MEMBERS
    //

    /** The registry of all RPC methods */
    private ConcurrentMap<String, RpcMethod> rpcMethods = new ConcurrentHashMap<>(32, 0.75F /* load factor */, 1 /* concurrency level */);

    /** The registry of all rpc objects */
    private Map<String, RpcObject<?>> rpcObjects = new HashMap<>();

    //
    // CONSTRUCTOR
    //

    /**
     * Default constructor.
     */
    public RpcObjectRegistry() {
    }

    //
    // PUBLIC METHODS (RPC METHODS)
    //

    /**
     * Register a single RPC method.
     * <p>
     * <b>WARNING:</b> Note that there is no guarantee that the RPC method's
     * RPC object is fully registered (i.e. all RPC methods of this RPC object
     * were added). To register a complete RPC object, use
     * {@link #registerRpcObject(RpcObject)}
     * </p>
     *
     * @param rpcMethod the RPC method to register
     * @throws IllegalArgumentException if another RPC method with the same name
     * as this one is already registered
     */
    public void registerRpcMethod(final RpcMethod rpcMethod) throws IllegalArgumentException {
        // putIfAbsent below makes check and insert one atomic step, so of two concurrent
        // registrations of the same name exactly one wins without taking the rpcObjects lock.
        Validate.notNull(rpcMethod, "rpcMethod=null");
        // Try to register the method
        RpcMethod existingMethod = rpcMethods.putIfAbsent(rpcMethod.getName(), rpcMethod);
        // The already registered method stays in place; only the new one is rejected.
        if (existingMethod != null) {
            // Cannot register this method because there is a method with this same name already.
            throw new IllegalArgumentException("Cannot register " + rpcMethod + ". The following server method with the same name is already registered: " + existingMethod);
        }
        // Successfully registered the method.
        log.debug("Registered  " + rpcMethod);
    }

    /**
     * Find the server method with the given name.
     *
     * @param rpcMethodName the name of the RPC method
     * @return the RPC method found
     * @throws IllegalArgumentException if the given rpc method name is empty
     */
    public RpcMethod lookupRpcMethod(final String rpcMethodName) {
        // A null or empty name throws; an unknown name returns null, which RequestExecutorImpl
        // takes as the cue to try DEFAULT_REGISTRY.
        Validate.notEmpty(rpcMethodName, "rpcMethodName=empty");
        // Look up the method in the server's methods
        log.trace("Looking up server method with name " + rpcMethodName);
        // Reads the concurrent map without the rpcObjects lock, so lookups proceed while objects
        // are being registered.
        RpcMethod foundRpcMethod = rpcMethods.get(rpcMethodName);
        return foundRpcMethod;
    }

    //
    // PUBLIC METHODS (RPC OBJECTS)
    //

    /**
     * Create a new RPC object from the given RPC instance and register it.
     *
     * @param rpcInstance the instance of the RPC object to register
     * @param rpcInterface the interface implemented by the RPC instance to be
     * used for this RPC object
     * @return the RPC object created
     * @throws IllegalArgumentException if an RPC object with the same name is
     * already registered
     */
    public <RpcInterface, RpcInstance extends RpcInterface, AuthToken extends RpcAuthToken> RpcObject<RpcInterface> registerRpcObject(final RpcInstance rpcInstance, final Class<RpcInterface> rpcInterface) {
        // Create the RPC object from the instance
        RpcObject<RpcInterface> rpcObject = RpcObject.createRpcObjectWithInterfaceMethods(rpcInterface, rpcInstance, null /*No namePrefix*/, null /*Auth type from annotation*/);
        // Register the new RPC object
        registerRpcObject(rpcObject);
        // Uses no name prefix and takes the auth type from annotations; throws
        // IllegalArgumentException if an object with the same name exists.
        return rpcObject;
    }

    /**
     * Register the given RPC object at this RPC object registry.
     * <p>
     * For the registration to succeed all RPC methods and all RPC services of
     * the given RPC object have to be registered successfully, too. The
     * registration of all of these RPC methods and services is handled as a
     * transaction: If any of the required RPC methods or RPC services cannot be
     * registered, all of the previously ones will be removed again.
     * </p>
     *
     * @param rpcObject the RPC object to be registered
     * @throws IllegalArgumentException if an RPC object with the same name as
     * the given one was already registered, or some of the RPC methods or RPC
     * services could not be registered
     */
    public <RpcInterface> void registerRpcObject(final RpcObject<RpcInterface> rpcObject) {
        Validate.notNull(rpcObject, "rpcObject=null");
        // Held across the name check, all method and service registrations and the final put, so
        // two registrations of the same object name cannot both succeed.
        synchronized (rpcObjects) {
            // Checked before anything is registered, so a duplicate object leaves the registry
            // unchanged.
            if (rpcObjects.containsKey(rpcObject.getName())) {
                // Can't register this object
                throw new IllegalArgumentException("An rpc object with the same name as " + rpcObject + " is already registered.");
            }

            // Try to register all RPC methods and RPC services of this RPC object
            Set<RpcMethod> registeredRpcMethods = new HashSet<>();
            // Records what this call registered so a failure can undo exactly that.
            Set<RpcService> registeredRpcServices = new HashSet<>();
            try {
                if (log.isTraceEnabled()) {
                    log.trace("Registering " + rpcObject + "...");
                }
                // Register all RPC methods of the RPC object
                for (RpcMethod rpcMethod : rpcObject.getRpcMethods()) {
                    registerRpcMethod(rpcMethod);
                    // Added only after registration succeeded: the rollback removes by name, so
                    // recording a rejected duplicate would remove the other object's method.
                    registeredRpcMethods.add(rpcMethod);
                }
                // Register all RPC services of the RPC object
                for (RpcService rpcService : rpcObject.getRpcServices()) {
                    registerRpcService(rpcService);
                    // Same rule for services: only successfully registered services are undone.
                    registeredRpcServices.add(rpcService);
                }
                log.debug("Successfully registered " + rpcObject);
            } catch (IllegalArgumentException e) {
                // Remove all previously registered RPC methods and RPC services
                unregisterRpcMethods(registeredRpcMethods);
                unregisterRpcServices(registeredRpcServices);
                log.debug("Failed to register " + rpcObject);
                // Only IllegalArgumentException triggers the rollback; afterwards the exception is
                // rethrown and the object is not recorded.
                throw e;
            }
            // Add this object to the registry
            rpcObjects.put(rpcObject.getName(), rpcObject);
        }
    }

    /**
     * Clear the contents of this RPC registry. Using this method will cause ALL
     * currently registered RPC objects and methods to be unregistered.
     * <p></p>
     * <b>Caution: </b> This method should <b>ONLY</b> be called if there is only one server instance running on the JVM instance, i.e. this server instance is the only client of the <code>DEFAULT_REGISTRY</code>.
     */
    public void clear() {
        synchronized (rpcObjects) {
            // Cleared under the same lock as object registration, so a concurrent
            // registerRpcObject completes either wholly before or wholly after the clear.
            rpcObjects.clear();
            rpcMethods.clear();
        }
    }

    /**
     * Check if this registry is empty. Returns false when at least one RPC
     * method or one RPC object is registered.
     *
     * @return <code>true</code> if neither an RPC method nor an RPC object is
     * registered, else <code>false</code>
     */
    public boolean isEmpty() {
        synchronized (rpcObjects) {
            // The lock keeps object registration from running between the two checks.
            return rpcMethods.isEmpty() && rpcObjects.isEmpty();
        }
    }

    /**
     * Unregister an RPC method from this RPC object registry.
     * <p>
     * <b>WARNING:</b>
     * UNREGISTERING RPC METHODS MIGHT LEAVE THE REGISTRY IN AN INCONSISTENT STATE!!!
     * </p>
     *
     * @param rpcMethods the collection of rpc method objects to remove from
     * this registry. Only their names are checked, i.e. the rpc method objects
     * themselves are not used for comparison.
     */
    public void unregisterRpcMethods(final Collection<RpcMethod> rpcMethods) {
        Validate.notNull(rpcMethods, "rpcMethods=null");
        for (RpcMethod rpcMethod : rpcMethods) {
            // Each method is removed by its name, whichever object is currently registered under
            // that name.
            unregisterRpcMethod(rpcMethod);
        }
    }

    /**
     * Unregister the given RPC method from this RPC registry.
     *
     * @param rpcMethod the RPC method to be unregistered
     * @return <code>true</code> if the RPC method was previously registered,
     * else <code>false</code>
     */
    public boolean unregisterRpcMethod(final RpcMethod rpcMethod) {
        Validate.notNull(rpcMethod, "rpcMethod=null");
        return unregisterRpcMethod(rpcMethod.getName());
    }

    /**
     * Unregister an RPC method from this RPC object registry given its name.
     *
     * @param rpcMethodName the name of RPC method that is to be removed from
     * this RPC object registry.
     * @return <code>true</code> if the given registered RPC method was
     * removed, else <code>false</code> (e.g. the RPC method was not registered
     * previously)
     * @throws IllegalArgumentException if the given rpcMethodName is empty
     */
    public boolean unregisterRpcMethod(final String rpcMethodName) {
        Validate.notEmpty(rpcMethodName, "rpcMethodName=empty");
        // Removes whatever method holds the name; returns false if none did.
        return rpcMethods.remove(rpcMethodName) != null;
    }

    /**
     * Remove the RPC object implementing the given RPC interface from this RPC
     * registry.
     *
     * @param <RpcInterface> the RPC object interface class defining the RPC
     * object to remove
     * @param rpcInterface the interface class of class to remove
     * @return null if nothing was removed or the removed one
     */
    public <RpcInterface> RpcObject<RpcInterface> unregisterRpcObject(final Class<RpcInterface> rpcInterface) {
        // Only finds objects that were registered without a name prefix.
        return unregisterRpcObject(null /* namePrefix */, rpcInterface);
    }

    /**
     * Unregisters an RPC object from this objects registry including all its
     * additional information
     *
     * @param rpcObject the RPC object to get namePrefix and interface from to
     * compute the name of the RPC object to remove
     * @return <code>true</code> if the given rpc object was remove, else
     * <code>false</code>
     */
    public boolean unregisterRpcObject(final RpcObject<?> rpcObject) {
        Validate.notNull(rpcObject, "rpcObject=null");
        // The object is found by its recomputed name, not by identity, so a different object
        // registered under the same name is removed instead.
        return unregisterRpcObject(rpcObject.getNamePrefix(), rpcObject.getRpcInterface()) != null;
    }

    /**
     * Unregister an RPC object from this RPC registry. The RPC object is given
     * by the RPC object's interface all of its methods and services will be
     * removed. If a namePrefix is given this will fully qualifies the
     * name of the registed RPC object :
     * <code>namePrefix.rpcObjectName(rpcInterface)</code> If the
     * rpc object was not registered, nothing will be done.
     *
     * @param namePrefix the name prefix that was used during the registration
     * of the given RPC interface
     * @param rpcInterface the RPC interface to be unregistered
     * @return the rpcObject that was removed or <code>null</code> if no object
     * was removed
     */
    private <RpcInterface> RpcObject<RpcInterface> unregisterRpcObject(final String namePrefix, final Class<RpcInterface> rpcInterface) {
        Validate.notNull(rpcInterface, "rpcInterface=null");
        RpcObject<RpcInterface> rpcObject = null;
        synchronized (rpcObjects) {
            // Remove the RPC object from the list of registered RPC objects
            rpcObject = (RpcObject<RpcInterface>) rpcObjects.remove(computeRpcObjectName(namePrefix, rpcInterface));
            if (rpcObject != null) {
                // Successfully removed, so also remove all of the RPC methods and RPC services of this RPC object
                unregisterRpcMethods(rpcObject.getRpcMethods());
                unregisterRpcServices(rpcObject.getRpcServices());
            }
        }
        return rpcObject;
    }

    /**
     * Compute the (fully qualified) RPC method name for the given method of an
     * RPC interface.
     *
     * @param namePrefix an optional prefix for the rpc method name
     * @param rpcInterface the rpc interface class that contains the method
     * @param rpcInterfaceMethod the method of the rpc interface
     * @return the composed name
     * @see #computeRpcMethodName(String, Class, Method, String)
     */
    public static String computeRpcMethodName(final String namePrefix, final Class<?> rpcInterface, final Method rpcInterfaceMethod) {
        return computeRpcMethodName(namePrefix, rpcInterface, rpcInterfaceMethod, null);
    }

    /**
     * Compute the (fully qualified) RPC method name for the given method of an
     * RPC interface.
     * <p>
     * The name consists of the RPC object name (see
     * {@link #computeRpcObjectName(String, Class)}), followed by a dot if that
     * name is not empty, and the method name. The method name is the given
     * override name if not empty, else the value of the {@link RpcProcedure}
     * annotation of the method if present, else the name of the method.
     * </p>
     *
     * @param namePrefix an optional prefix for the rpc method name
     * @param rpcInterface the rpc interface class that contains the method
     * @param rpcInterfaceMethod the method of the rpc interface
     * @param overrideMethodName the name of the RPC to create. If empty it will
     * be derived from the annotation or the method
     * @return the composed name
     */
    public static String computeRpcMethodName(final String namePrefix, final Class<?> rpcInterface, final Method rpcInterfaceMethod, String overrideMethodName) {
        // E.g. prefix "p", annotation "Svc" on the interface and method "call" without
        // RpcProcedure give "p.Svc.call"; an override "x" gives "p.Svc.x"; with no prefix and no
        // interface annotation the result is just "call".
        String name = "";

        // Check if we have an "interfaceName" and prepend it to the name.
        String rpcObjectName = computeRpcObjectName(namePrefix, rpcInterface);

        // The dot is added only for a non-empty object name, so an unqualified method name gets no
        // leading dot.
        if (StringUtils.isNotEmpty(rpcObjectName)) {
            rpcObjectName = rpcObjectName + '.';
        }

        // An override wins over the annotation, and the annotation over the Java method name.
        if (StringUtils.isNotEmpty(overrideMethodName)) {
            name = rpcObjectName + overrideMethodName;
        } else {

            RpcProcedure procedureFromInterface = ReflectionUtils.findRpcAnnotationFromMethod(RpcProcedure.class, rpcInterfaceMethod);

            if (procedureFromInterface != null) {
                name = rpcObjectName + procedureFromInterface.value();
            } else {
                name = rpcObjectName + rpcInterfaceMethod.getName();
            }
        }
        return name;
    }

    /**
     * Compute the name of an RPC object (i.e. a set of RPC methods bound to a
     * single RPC instance) given its RPC interface (or any super interface).
     * <p></p>
     * The structure of a name of an RPC object looks like that <i>(square
     * brackets are optional, caps are not)</i>: {@code prefix.interface }
     * <br>
     * or if allowed: {@code interface }
     * </p>
     *
     * @param namePrefix optional name prefix to be added to the RPC object name
     * @param rpcInterface the interface class to create the name from
     * @return the (fully qualified) RPC object name
     */
    public static String computeRpcObjectName(final String namePrefix, final Class<?> rpcInterface) {
        // Check if the prefix is empty
        String rpcObjectName = StringUtils.isNotBlank(namePrefix) ? namePrefix : "";

        // Check if we have an "interfaceName" and append it to the prefix.
        de.bravaria.com.rpc.annotation.RpcInterface rpcInterfaceAnnotation = ReflectionUtils.findRpcAnnotationFromInterface(de.bravaria.com.rpc.annotation.RpcInterface.class, rpcInterface);
        // A whitespace-only prefix is dropped, so it behaves like no prefix at all.
        if (rpcInterfaceAnnotation != null) {
            String interfaceName = rpcInterfaceAnnotation.value();
            // A blank annotation value adds nothing, so prefix "p" alone gives "p".
            if (StringUtils.isNotBlank(interfaceName)) {
                if (StringUtils.isNotEmpty(rpcObjectName)) {
                    rpcObjectName = rpcObjectName + '.';
                }
                // Append the remaining name
                rpcObjectName = rpcObjectName + interfaceName;
            }
        }
        // Without a usable prefix and annotation all objects get the same empty name, so only one
        // of them can be registered at a time.
        return rpcObjectName;
    }

    /**
     * Computes and returns a list of the names of all RPC methods currently
     * registered at this server.
     * <p></p>
     * <b>WARNING:</b> Changes to the returned set will not change the set of
     * registered RPC methods at this server.
     *
     * @return a set of names of all registered RPC methods
     */
    Set<String> getRegisteredRpcMethodNames() {
        // A copy, so later registrations and removals do not change the returned set.
        return new HashSet<>(rpcMethods.keySet());
    }

    //
    // PUBLIC METHODS (RPC SERVICES)
    //

    /**
     * Register the given RPC service at this RPC registry.
     *
     * @param rpcService the RPC service to add
     */
    public void registerRpcService(final RpcService rpcService) {
        Validate.notNull(rpcService, "rpcService=null");
        // The service registers itself through this registry; what it adds is up to the service.
        rpcService.register(this);
    }

    /**
     * Unregister the given RPC service from this RPC registry.
     *
     * @param rpcService the RPC service to be removed
     */
    public void unregisterRpcService(final RpcService rpcService) {
        Validate.notNull(rpcService, "rpcService=null");
        rpcService.unregister(this);
    }

    /**
     * Unregister the given collection of RPC services from this RPC registry.
     *
     * @param rpcServices the collection of RPC services to be unregistered
     */
    public void unregisterRpcServices(final Collection<RpcService> rpcServices) {
        Validate.notNull(rpcServices, "rpcServices=null");
        // No rollback here: an exception from one service leaves the earlier ones unregistered and
        // the later ones still registered.
        for (RpcService rpcService : rpcServices) {
            unregisterRpcService(rpcService);
        }
    }

}
