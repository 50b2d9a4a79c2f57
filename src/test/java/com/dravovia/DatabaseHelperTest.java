/*
 * Opens Mipueblo through Inicio's "El tiempo" tile, switches its magnifier to name search and
 * checks how the town list follows the typed text. Matching ignores case and accents, since "cor"
 * finds both "A Coruña" and "Córdoba", and each row reads "Town (Province)".
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PUEBLOS town data, searched by name from Mipueblo as Inicio opens it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	@Test
	public void searchByNameListsTheTownsThatMatch() {
		Pantallas.tareasEnElMismoHilo();
		Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
		mipueblo.findViewById(R.id.lupa).performClick();
		Pantallas.elige("Nombre");
		EditText texto = mipueblo.findViewById(R.id.texto);
		ListView municipios = mipueblo.findViewById(R.id.Municipios);

		texto.setText("cor");
		assertArrayEquals(new String[] {"A Coruña (A Coruña)", "Córdoba (Córdoba)"}, Pantallas.filas(municipios, R.id.titulo));

		texto.setText("sabiote");
		assertArrayEquals(new String[] {"Sabiote (Jaén)"}, Pantallas.filas(municipios, R.id.titulo));

		texto.setText("xyzw");
		// With no match the list shows one blank row rather than none.
		assertArrayEquals(new String[] {""}, Pantallas.filas(municipios, R.id.titulo));
	}
}
