/*
 * Binds one method of an RPC interface to its RPC object so it can be found by name and called
 * reflectively on that object's instance. The constructor derives the name, the method-level auth
 * type and the file translator once. Calls always run on the object's instance.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ObjectBoundRpcMethod implements RpcMethod {

    
    
    //
    // PRIVATE MEMBERS 
    //
    
    private final Method method;
    private final RpcObject<?> rpcObject;
    private final String name;
    private final Class<? extends RpcAuthToken> requiredAuthType;
    private final AutomaticFileTransfer automaticFileTransfer;
    
    //
    // CONSTRUCTOR
    //
    
    ObjectBoundRpcMethod(final RpcObject<?> rpcObject, final Method method, String rpcMethodName) {
        this.method = method;
        this.rpcObject = rpcObject;
        // The name is the object name plus a dot, then the given name, else the RpcProcedure
        // value, else the method name: prefix "p", interface name "calc", method add gives
        // "p.calc.add".
        this.name = RpcObjectRegistry.computeRpcMethodName(rpcObject.getNamePrefix(), rpcObject.getRpcInterface(), method, rpcMethodName);
        this.requiredAuthType = ReflectionUtils.determineAuthTokenTypeOfMethod(method);
        // Needs name and the method-level auth type, so it must follow both assignments.
        this.automaticFileTransfer = AutomaticFileTransfer.createAutomaticFileTransferForCall(rpcObject.getRpcInterface(), method, name, requiredAuthType);
    }


    //
    // OVERRIDDEN METHODS 
    //
    @Override
    public Method getMethod() { 
        return method;
    }
    
    @Override
    public Class<? extends RpcAuthToken> getRequiredAuthType() {
        // A method-level token type overrides the object's; null falls back to it.
        if(requiredAuthType!=null){
            return requiredAuthType;
        } else {
            return rpcObject.getRequiredAuthType();
        }
    }
    
    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "RpcMethod [name=" + name + ", method=" + method + ", requiredAuthType=" + requiredAuthType + ", object="
                + rpcObject + "]";
    }

    @Override
    public Object invoke(final Object[] parameters) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
        return method.invoke(rpcObject.getRpcInstance(), parameters);
    }

    @Override
    public Class<?> getRpcInterface() {
        return rpcObject!=null ? rpcObject.getRpcInterface() : null;
    }

    @Override
    public FileTranslator getFileTranslator() {
        return automaticFileTransfer;
    }

}
