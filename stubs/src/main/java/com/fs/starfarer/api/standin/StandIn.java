// Stand-in for the game itself: one generic object that serves any API interface at run time.
// setX/getX/isX keep a value; a getter never set returns the same fresh default each time; every
// other call is written to LOG with its arguments and returns such a default. Interfaces whose
// results a job reads back are served by small real classes, registered in REAL below.
package com.fs.starfarer.api.standin;

import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public final class StandIn implements InvocationHandler {

    /** One call the mod made on a stand-in object. */
    public static final class Call {
        public final Object target;
        public final String method;
        public final Object[] args;

        Call(Object target, String method, Object[] args) {
            this.target = target;
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public String toString() {
            return target + "." + method + Arrays.deepToString(args);
        }
    }

    public static final List<Call> LOG = new ArrayList<>();

    private static final Map<Class<?>, Supplier<?>> REAL = new HashMap<>();

    static {
        // combat: real classes
        register(com.fs.starfarer.api.combat.CombatEngineAPI.class, CombatEngine::new);
        register(com.fs.starfarer.api.combat.DynamicStatsAPI.class, CombatDynamicStats::new);
        register(com.fs.starfarer.api.combat.FluxTrackerAPI.class, FluxTracker::new);
        register(com.fs.starfarer.api.combat.ShipVariantAPI.class, Variant::new);
        // campaign: real classes
        register(com.fs.starfarer.api.SettingsAPI.class, Settings::new);
        register(com.fs.starfarer.api.FactoryAPI.class, Factory::new);
        register(com.fs.starfarer.api.campaign.SectorAPI.class, Sector::new);
        register(com.fs.starfarer.api.campaign.CampaignClockAPI.class, Clock::new);
        register(com.fs.starfarer.api.campaign.comm.IntelManagerAPI.class, IntelManager::new);
        register(com.fs.starfarer.api.campaign.rules.MemoryAPI.class, Memory::new);
        register(com.fs.starfarer.api.campaign.CargoAPI.class, Cargo::new);
        register(com.fs.starfarer.api.campaign.TextPanelAPI.class, TextPanel::new);
        register(com.fs.starfarer.api.campaign.OptionPanelAPI.class, OptionPanel::new);
        register(com.fs.starfarer.api.campaign.SectorEntityToken.class, Entity::new);
        register(com.fs.starfarer.api.campaign.PlanetAPI.class, Planet::new);
        register(com.fs.starfarer.api.campaign.StarSystemAPI.class, StarSystem::new);
        register(com.fs.starfarer.api.campaign.CampaignFleetAPI.class, Fleet::new);
        register(com.fs.starfarer.api.campaign.BuffManagerAPI.class, BuffManager::new);
        register(com.fs.starfarer.api.campaign.FactionAPI.class, Faction::new);
        register(com.fs.starfarer.api.campaign.econ.MarketAPI.class, Market::new);
        register(com.fs.starfarer.api.campaign.econ.EconomyAPI.class, Economy::new);
        register(com.fs.starfarer.api.characters.PersonAPI.class, Person::new);
        // ui: real classes
        register(com.fs.starfarer.api.ui.TooltipMakerAPI.class, Tooltip::new);
    }

    private final Class<?> type;
    private final Map<String, Object> values = new HashMap<>();

    private StandIn(Class<?> type) {
        this.type = type;
    }

    /** Serves the interface by its registered real class, else by a generic stand-in. */
    @SuppressWarnings("unchecked")
    public static <T> T of(Class<T> type) {
        Supplier<?> real = REAL.get(type);
        if (real != null) return (T) real.get();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new StandIn(type));
    }

    public static <T> void register(Class<T> type, Supplier<? extends T> real) {
        REAL.put(type, real);
    }

    /** Sets what getX/isX (or a call of that name) of a generic stand-in answers, for the start and the tests. */
    public static <T> T set(T standIn, String property, Object value) {
        ((StandIn) Proxy.getInvocationHandler(standIn)).values.put(property, value);
        return standIn;
    }

    /** What a generic stand-in keeps under the property (set with setX or StandIn.set), for the tests. */
    public static Object get(Object standIn, String property) {
        return ((StandIn) Proxy.getInvocationHandler(standIn)).values.get(property);
    }

    /** The logged calls of that name, oldest first. */
    public static List<Call> calls(String method) {
        List<Call> result = new ArrayList<>();
        for (Call call : LOG) {
            if (call.method.equals(method)) result.add(call);
        }
        return result;
    }

    public static void log(Object target, String method, Object... args) {
        LOG.add(new Call(target, method, args));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        int argc = args == null ? 0 : args.length;
        if (method.getDeclaringClass() == Object.class) {
            switch (name) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    Object id = values.get("id");
                    return type.getSimpleName() + (id != null ? "(" + id + ")" : "@" + Integer.toHexString(System.identityHashCode(proxy)));
            }
        }
        if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
        if (name.startsWith("set") && name.length() > 3 && argc == 1) {
            values.put(property(name, 3), args[0]);
            return null;
        }
        boolean getter = name.startsWith("get") && name.length() > 3;
        boolean is = name.startsWith("is") && name.length() > 2;
        if ((getter || is) && argc == 0) {
            String key = property(name, getter ? 3 : 2);
            if (!values.containsKey(key)) values.put(key, defaultOf(method.getReturnType()));
            return values.get(key);
        }
        // Any other call changes nothing here and is only written to LOG, where the game would act
        // on it.
        LOG.add(new Call(proxy, name, args));
        if (method.getReturnType() == void.class) return null;
        // A call the test answered with StandIn.set(standIn, "callName", value), e.g. didDamageThisFrame.
        if (values.containsKey(name)) return values.get(name);
        if (getter || is) {
            String key = name + Arrays.deepToString(args);
            if (!values.containsKey(key)) values.put(key, defaultOf(method.getReturnType()));
            return values.get(key);
        }
        return defaultOf(method.getReturnType());
    }

    private static String property(String name, int prefix) {
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }

    /** A fresh default of the type: a stand-in, an empty collection, a new object, zero or false. */
    public static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class || type == Integer.class) return 0;
        if (type == float.class || type == Float.class) return 0f;
        if (type == long.class || type == Long.class) return 0L;
        if (type == double.class || type == Double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return '\0';
        if (type == String.class) return "";
        if (type == Color.class) return new Color(255, 255, 255, 255);
        if (type == Vector2f.class) return new Vector2f();
        if (type.isArray()) return Array.newInstance(type.getComponentType(), 0);
        if (type.isEnum()) return type.getEnumConstants()[0];
        if (type == List.class || type == Collection.class || type == Iterable.class) return new ArrayList<>();
        if (type == Set.class) return new LinkedHashSet<>();
        if (type == Map.class) return new LinkedHashMap<>();
        if (type.isInterface()) return of(type);
        try {
            for (Constructor<?> constructor : type.getConstructors()) {
                if (constructor.getParameterCount() == 0) return constructor.newInstance();
                if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == float.class) {
                    return constructor.newInstance(0f);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
