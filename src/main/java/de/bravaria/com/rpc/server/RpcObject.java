package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;
import de.bravaria.com.rpc.services.RpcService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * <p>
 * An RPC object defines a set of RPC methods for a particular RPC interface. An
 * RPC object is defined by an object that implements this RPC interface and
 * provides the implementation for all RPC methods. Where all RPC methods are
 * the ones declared in this RPC interface.
 *
 * An RPC object is identified by
 * <p>
 * <ol>
 * <li>its RPC interface</li>
 * <li>The name prefix supplied when registering (see methods for registering)</li>
 * <li>The name defined in the interface using the
 * {@link de.bravaria.com.rpc.annotation.RpcInterface} annotation</li>
 * </ol>
 * </p>
 *
 * @param <RpcInterface> The interface declaring the RPC methods.
 * @see RpcObjectRegistry
 */
public class RpcObject<RpcInterface> {

    //
    // PRIVATE MEMBERS
    //

    private final RpcInterface rpcInstance;
    /**
     * All fields are final; only the contents of rpcMethods change after construction.
     */
    private final Class<RpcInterface> rpcInterface;
    private final String namePrefix;
    private final String name;
    private final Class<? extends RpcAuthToken> requiredAuthType;
    private final List<RpcMethod> rpcMethods;

    //
    // STATIC METHODS
    //

    /**
     * Method that will create an RPC object with an RPC method for each
     * method of the given RPC interface.
     *
     * @param <RpcInterface> the RPC interface class
     * @param rpcInterface the rpc interface class
     * @param rpcInstance the rpc instance that will be executed on behalf of the outside world
     * @param namePrefix the prefix for the rpc methods contained in this class
     * @param requiredAuthType type of auth token required to call procedue methods contained in this rpc object
     */
    public static <RpcInterface> RpcObject<RpcInterface> createRpcObjectWithInterfaceMethods(final Class<RpcInterface> rpcInterface, final RpcInterface rpcInstance, String namePrefix, Class<? extends RpcAuthToken> requiredAuthType) {
        // The constructor leaves the method list empty, so it is filled here before the object is
        // handed out.
        RpcObject<RpcInterface> rpcObject = new RpcObject<>(rpcInterface, rpcInstance, namePrefix, requiredAuthType);
        rpcObject.computeRpcMethods();
        return rpcObject;
    }

    /**
     * Method thatt will create an RPC object but will not register any RPC
     * methods that are callable from a client automatically. In order to
     * register RPC methods being part of this object after creation, see the
     * method {@link RpcObject#createAndAddRpcMethod(Method, String)}
     *
     * @param <RpcInterface> the RPC interface class
     * @param rpcInterface the rpc interface class
     * @param rpcInstance the rpc instance that will be executed on behalf of the outside world
     * @param namePrefix the prefix for the rpc methods contained in this class
     * @param requiredAuthType type of auth token required to call procedue methods contained in this rpc object
     */
    public static <RpcInterface> RpcObject<RpcInterface> createRpcObjectWithoutMethods(final Class<RpcInterface> rpcInterface, final RpcInterface rpcInstance, String namePrefix, Class<? extends RpcAuthToken> requiredAuthType) {
        // Methods must be added later through createAndAddRpcMethod; until then registering the
        // object registers no methods.
        RpcObject<RpcInterface> rpcObject = new RpcObject<>(rpcInterface, rpcInstance, namePrefix, requiredAuthType);
        return rpcObject;
    }

    /**
     * Main constructor. Does NOT call {@link #computeRpcMethods()}
     * automatically.
     *
     * @param rpcInterface the rpc interface
     * @param rpcInstance the rpc instance that will be executed on behalf of
     * the outside world
     * @param namePrefix the prefix that is put in front of the name given in
     * the interface annotation to form the name of this rpc object
     * @param requiredAuthType the {@link RpcAuthToken} type, determined from
     * the annotations if <code>null</code>
     */
    private RpcObject(final Class<RpcInterface> rpcInterface, final RpcInterface rpcInstance, String namePrefix, Class<? extends RpcAuthToken> requiredAuthType) {
        // Assert that the interface is well defined
        Validate.notNull(rpcInterface, "The interface that defines the methods to register is required.");
        Validate.notNull(rpcInstance, "The implementation of the rpc methods is required.");
        // Only interface types are accepted; other classes fail with IllegalArgumentException.
        Validate.isTrue(rpcInterface.isInterface(), "The rpc interface given is not an interface.");
        // Set trivial members
        this.rpcInstance = rpcInstance;
        this.rpcInterface = rpcInterface;
        this.namePrefix = namePrefix;
        // Registry key for the whole object. E.g. prefix "p" and interface annotation "Svc" give
        // "p.Svc"; a blank prefix and no annotation give an empty name.
        this.name = RpcObjectRegistry.computeRpcObjectName(namePrefix, rpcInterface);
        // If a requiredAuthType was given, use it. Else: Determine from the annotations of instance or interface.
        if(requiredAuthType!=null){
            this.requiredAuthType = requiredAuthType;
        } else {
            // A null requiredAuthType defers to annotations on the instance or the interface.
            this.requiredAuthType = ReflectionUtils.determineAuthTokenTypeOfRpcInstanceOrInterface(rpcInstance, rpcInterface);
        }
        // Init the rpcMethods list
        this.rpcMethods = new ArrayList<>(rpcInterface.getMethods().length);
    }

    //
    // PRIVATE METHODS
    //

    /**
     * Replace the rpc methods of this object by one rpc method for each
     * method of the rpc interface.
     */
    private void computeRpcMethods() {
        // Remove old names
        rpcMethods.clear();
        // Add all methods declared by the interface itself
        Method[] classMethods = rpcInterface.getMethods();
        // Each method gets a null procedure name, so its name comes from the RpcProcedure
        // annotation or the method name.
        for (Method classMethod : classMethods) {
            if (classMethod.getDeclaringClass() != rpcInterface) {
                continue;
            }
            // Create the rpc method from the class method and add it
            createAndAddRpcMethod(classMethod, null);
        }
    }

    //
    // PUBLIC METHODS
    //

    /**
     * Create a new {@link RpcMethod} object with the given method of this
     * object's interface and the given procedure name and add it to this Rpc
     * object.
     * <p>
     * Note that the method MUST be a part of this object's RPC interface.
     * </p>
     *
     * @param method the method (part of this object's RPC interface) to create
     * an RPC method from
     * @param rpcProcedureName the (optional) RPC procedure name to be used.
     * Will be computed automatically if empty.
     * @return the RPC method created
     */
    public RpcMethod createAndAddRpcMethod(final Method method, final String rpcProcedureName) {
        // Rejects methods declared elsewhere, including those inherited from a super-interface,
        // with IllegalArgumentException.
        Validate.isTrue(method.getDeclaringClass() == this.rpcInterface, "Cannot add methods that don't belong to this RPC object's RPC interface " + rpcInterface.getName());
        // Create method and add it to this object
        ObjectBoundRpcMethod rpcMethod = new ObjectBoundRpcMethod(this, method, rpcProcedureName);
        // The registry reads this list only when the object is registered; a method added later is
        // not served unless registered with registerRpcMethod.
        this.rpcMethods.add(rpcMethod);
        return rpcMethod;
    }
    
    //
    // GETTER / SETTER METHODS
    //

    /**
     * Get the RPC interface class of this RPC object.
     *
     * @return the RPC interface class
     */
    public Class<RpcInterface> getRpcInterface() {
        return rpcInterface;
    }

    /**
     * Get the instance of the interface supplying the RPC calls at the end of
     * the line.
     *
     * @return the RPC interface instance
     */
    public RpcInterface getRpcInstance() {
        return rpcInstance;
    }

    /**
     * Get the name prefix for this RPC object.
     *
     * @return the name prefix for this RPC object
     */
    public String getNamePrefix() {
        return namePrefix;
    }

    //
    // OVERRIDDEN METHODS
    //
    @Override
    public String toString() {
        return "RpcObject [rpcInterface=" + rpcInterface + ", namePrefix=" + namePrefix + ", requiredAuthType="
                + requiredAuthType + ", name=" + name + "]";
    }

    /**
     * Get the auth token type for this RPC object as a whole.
     *
     * @return the auth token type
     */
    public Class<? extends RpcAuthToken> getRequiredAuthType() {
        return requiredAuthType;
    }

    /**
     * Get the fully qualified name of this rpc object, eg. "prefix.name".
     *
     * @return the fully qualified name for this rpc object
     */
    public String getName() {
        return name;
    }

    /**
     * Get a list of all contained {@link #rpcMethods}
     *
     * @return a list of all rpc method objects of this rpc object
     */
    public List<RpcMethod> getRpcMethods() {
        // Returns the live list, not a copy; unregistering the object iterates over it to remove
        // the methods.
        return rpcMethods;
    }

    /**
     * Collects the RPC services of every automatic file transfer; built anew on each call.
     */
    List<RpcService> getRpcServices() {
        List<RpcService> rpcServices = new LinkedList<>();
        for (AutomaticFileTransfer automaticFileTransfer : getAutomaticFileTransfers()) {
            rpcServices.addAll(automaticFileTransfer.getRpcServices());
        }
        return rpcServices;
    }

    /**
     * Methods whose translator is null or another FileTranslator type are skipped.
     */
    public List<AutomaticFileTransfer> getAutomaticFileTransfers() {
        List<AutomaticFileTransfer> automaticTransfers = new LinkedList<>();
        for (RpcMethod rpcMethod : this.rpcMethods) {
            FileTranslator translator = rpcMethod.getFileTranslator();
            if (translator instanceof AutomaticFileTransfer) {
                automaticTransfers.add((AutomaticFileTransfer) translator);
            }
        }
        return automaticTransfers;
    }

}
