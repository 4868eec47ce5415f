/*
 * Holds one Geowave message-centre campaign in a package-private field set by the constructor.
 */
package com.calrario.truebeautyaesthetics.messagecentre;

import com.calrario.geowavesdk.Geowave;

class MessageCentreRowItem {

    Geowave.MessageCentre.Campaign campaign;

    public MessageCentreRowItem(Geowave.MessageCentre.Campaign campaign) {
        this.campaign = campaign;
    }
}
