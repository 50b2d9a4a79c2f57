/*
 * Shows the body-mass index, its band and an estimated body-fat percentage, all computed from the
 * semicolon-separated values the calculator screen leaves in CalculadoraInfo. On first creation it
 * adds one entry to the calculator history in HistorialCalculadoraInfo. onCreate wires three
 * navigation buttons to irA and applies the stored letter size through tamanoletra. It then parses
 * and computes inside one try, so a missing or bad value shows dashes instead of results. guarda
 * puts each new entry in front of the stored string, so the newest entry comes first.
 */
package com.dravovia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaludResultados extends Activity {

	ImageButton btnInicio, btnVolver, btnHistorial;
	TextView imc, clasificacion, grasa, datos;
	/**
	 * Formatting with this locale gives a comma decimal separator, e.g. 22.9 is shown as "22,9".
	 */
	Locale espana = new Locale("es", "ES");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.saludresultados);

		try {
			// Only above UPSIDE_DOWN_CAKE is the background padded, top and bottom, by the status
			// bar height. If the system dimension is missing, 60 dp is used (140 dp above
			// VANILLA_ICE_CREAM); at density 2.0 that is 60 * 2 + 0.5 = 120 px. Any exception
			// leaves the layout unpadded.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				int statusBarHeight = 0;
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				} else {
					int altura = 60;
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) altura = 140;
					statusBarHeight = (int) (altura * getResources().getDisplayMetrics().density + 0.5f);
				}
				findViewById(R.id.background).setPadding(0, statusBarHeight, 0, statusBarHeight);
			}
		} catch (Exception e) {
		}

		btnInicio = findViewById(R.id.irainicio);
		btnInicio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				irA(Inicio.class);
			}
		});
		btnVolver = findViewById(R.id.volver);
		btnVolver.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				irA(SaludCalculadora.class);
			}
		});
		btnHistorial = findViewById(R.id.historial);
		btnHistorial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				irA(SaludHistorial.class);
			}
		});

		imc = findViewById(R.id.imc);
		clasificacion = findViewById(R.id.clasificacion);
		grasa = findViewById(R.id.grasa);
		datos = findViewById(R.id.datos);

		tamanoletra();

		// sexo;peso;altura;edad;cintura;cuello;cadera; tal como lo guarda SaludCalculadora
		String valores = getSharedPreferences("CalculadoraInfo", MODE_PRIVATE).getString("valores", "");
		// With nothing saved the string is empty and split gives one empty element, so v[1] throws
		// and the catch shows dashes.
		String[] v = valores.split(";");
		try {
			String sexo = v[0];
			double peso = Double.parseDouble(v[1]); // "70.500" kg
			double altura = Double.parseDouble(v[2]); // cm
			String edad = v[3], cintura = v[4], cuello = v[5], cadera = v[6];
			if (!(peso > 0 && altura > 0)) throw new NumberFormatException(); // la calculadora admite 0 y signo

			// Height is in centimetres, hence the division by 100. Example: 70 kg and 175 cm give
			// 70 / (1.75 * 1.75) = 22.857, which rounds to 22.9 and falls in "normal".
			double valorimc = peso / ((altura / 100) * (altura / 100));
			valorimc = Math.round(valorimc * 10) / 10.0; // la banda sigue al valor mostrado
			String textoimc = String.format(espana, "%.1f", valorimc);
			// Bands are chosen on the rounded value, so 24.96 rounds to 25.0 and lands in
			// "sobrepeso" as displayed.
			String banda;
			if (valorimc < 18.5) banda = "bajo peso";
			else if (valorimc < 25) banda = "normal";
			else if (valorimc < 30) banda = "sobrepeso";
			else banda = "obesidad";

			// Grasa corporal, fórmula de la Marina de EE. UU. (medidas en cm)
			String textograsa = "--";
			// g stays NaN when waist or neck is missing, or for a non-male without hip, and NaN
			// fails the 0–100 check below. A waist equal to the neck gives log10(0), which drives
			// g to -450; a smaller waist gives NaN. Both are rejected by that check.
			double g = Double.NaN;
			if (!cintura.equals("--") && !cuello.equals("--")) {
				double ci = Double.parseDouble(cintura), cu = Double.parseDouble(cuello);
				if (sexo.equals("Masculino")) {
					g = 495 / (1.0324 - 0.19077 * Math.log10(ci - cu) + 0.15456 * Math.log10(altura)) - 450;
				} else if (!cadera.equals("--")) {
					g = 495 / (1.29579 - 0.35004 * Math.log10(ci + Double.parseDouble(cadera) - cu) + 0.22100 * Math.log10(altura)) - 450;
				}
			}
			if (g > 0 && g < 100) textograsa = String.format(espana, "%.1f", g) + " %";

			// Drops trailing zeros, so "70.500" is shown as "70,5".
			String textopeso = new DecimalFormat("0.###", new DecimalFormatSymbols(espana)).format(peso);
			imc.setText("IMC: " + textoimc);
			clasificacion.setText("Resultado: " + banda);
			grasa.setText("Grasa corporal: " + textograsa);
			datos.setText("Sexo: " + sexo + "\nEdad: " + edad + " años\nPeso: " + textopeso + " kg\nAltura: " + v[2] + " cm"
					+ "\nCintura: " + medida(cintura) + "\nCuello: " + medida(cuello) + "\nCadera: " + medida(cadera));

			// Solo la primera vez, no al recrear la pantalla
			if (savedInstanceState == null) {
				String detalle = sexo + ", " + edad + " años, " + textopeso + " kg, " + v[2] + " cm";
				if (!cintura.equals("--")) detalle = detalle + ", cintura " + cintura + " cm";
				if (!cuello.equals("--")) detalle = detalle + ", cuello " + cuello + " cm";
				if (!cadera.equals("--")) detalle = detalle + ", cadera " + cadera + " cm";
				detalle = detalle + ", grasa " + textograsa;
				guarda("IMC " + textoimc + " (" + banda + ")", detalle);
			}
		} catch (Exception e) {
			// Sin datos válidos de la calculadora
			imc.setText("IMC: --");
			clasificacion.setText("Resultado: --");
			grasa.setText("Grasa corporal: --");
			datos.setText("");
		}
	}

	private String medida(String valor) {
		if (valor.equals("--")) return valor;
		return valor + " cm";
	}

	// numero;fecha;resultado;detalle;;;;; delante de los registros anteriores, como SaludCronometro
	private void guarda(String resultado, String detalle) {
		SharedPreferences prefs = getSharedPreferences("HistorialCalculadoraInfo", MODE_PRIVATE);
		String valores = prefs.getString("valores", "");
		Integer numero = 1;
		// Each entry ends in ";;;;;", so splitting counts the existing entries. With one stored
		// entry the split has one element and the new number is 2.
		if (valores.indexOf(";;;;;") > 0) {
			numero = valores.split(";;;;;").length + 1;
		}
		String fecha = new SimpleDateFormat("yyyy/MM/dd", espana).format(new Date());
		valores = numero.toString() + ";" + fecha + ";" + resultado + ";" + detalle + ";;;;;" + valores;

		SharedPreferences.Editor editor = prefs.edit();
		// The history preferences file holds only "valores", so clearing and rewriting it keeps
		// just the updated string.
		editor.clear();
		editor.putString("valores", valores);
		editor.commit();
	}

	private void irA(Class<?> pantalla) {
		Intent intent = new Intent();
		intent.setClass(SaludResultados.this, pantalla);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Maps the stored letter-size setting (35, 70, 100, 130 or 165) to 6, 12, 18, 24 or 30; any
	 * other value leaves the layout sizes. The two detail texts are two points smaller, e.g. "100"
	 * gives 18 for the index and band and 16 for the rest.
	 */
	private void tamanoletra() {
		SharedPreferences prefer = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
		String tamano = prefer.getString("TamanoLetra", "");
		if (tamano.equals("")) return;
		int t = 0;
		if (Integer.parseInt(tamano) == 35) t = 6;
		if (Integer.parseInt(tamano) == 70) t = 12;
		if (Integer.parseInt(tamano) == 100) t = 18;
		if (Integer.parseInt(tamano) == 130) t = 24;
		if (Integer.parseInt(tamano) == 165) t = 30;
		if (t == 0) return;
		imc.setTextSize(t);
		clasificacion.setTextSize(t);
		grasa.setTextSize(t - 2);
		datos.setTextSize(t - 2);
	}
}
