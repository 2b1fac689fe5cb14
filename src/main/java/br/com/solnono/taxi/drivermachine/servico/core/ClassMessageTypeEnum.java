/*
 * Pairs each websocket message's wire name with the class its content is parsed into. Callers read
 * the pair through getName and getTypeClass.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import br.com.solnono.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.solnono.taxi.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.WsAvailableRideObj;
import br.com.solnono.taxi.drivermachine.obj.json.WsPingObj;

/**
 * Websocket messages the app handles: the envelope "name" that identifies each one and the class
 * its "content" is parsed into. POSICAO and STATUS answer the client's "position" and "status"
 * routes; PING and AVAILABLE_RIDE are server callbacks.
 */
public enum ClassMessageTypeEnum {
    POSICAO("position", TaxiPosicaoObj.class),
    STATUS("status", AlterarStatusTaxiObj.class),
    PING("ping", WsPingObj.class),
    AVAILABLE_RIDE("available_ride", WsAvailableRideObj.class);

    /**
     * Value sent on the wire, such as "position". Enum.name() still returns the constant's name,
     * such as "POSICAO", so lookups by wire name must use getName.
     */
    private final String name;
    private final Class<?> typeClass;

    ClassMessageTypeEnum(String name, Class<?> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    public String getName() {
        return name;
    }

    public Class<?> getTypeClass() {
        return typeClass;
    }
}
